package com.selsaria.book.noverls.model.club.discuss;

import org.json.JSONObject;

/**
 * A post of the signed-in user's, as "my posts" lists it.
 */
public class ClubPostItem {

    private final long postId;
    private final long clubId;
    private final String title;
    private final String clubName;
    private final long postTime;

    public ClubPostItem(JSONObject json) {
        postId = json.optLong("post_id");
        clubId = json.optLong("club_id");
        title = json.optString("title");
        clubName = json.optString("club_name");
        postTime = json.optLong("time");
    }

    public long getPostId() {
        return postId;
    }

    public long getClubId() {
        return clubId;
    }

    public String getTitle() {
        return title;
    }

    public String getClubName() {
        return clubName;
    }

    public long getPostTime() {
        return postTime;
    }
}
