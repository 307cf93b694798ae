/*
 * Reads one post's fields from a JSON object once, at construction, and never changes them
 * afterwards. A missing key leaves 0 or an empty string, the defaults of optLong, optInt and
 * optString.
 */
package com.selsaria.book.noverls.model.club.discuss;

import org.json.JSONObject;

/**
 * A post as lists show it: a club's posts, or the signed-in user's ("my posts").
 */
public class ClubPostItem {

    private final long postId;
    private final long clubId;
    private final String title;
    private final String clubName;
    private final String posterName;
    private final long postTime;
    private final int commentCount;

    public ClubPostItem(JSONObject json) {
        // post_id is the key that ClubPostList and PostListModel match on when they remove a post.
        postId = json.optLong("post_id");
        clubId = json.optLong("club_id");
        title = json.optString("title");
        clubName = json.optString("club_name");
        posterName = json.optString("name");
        // time is kept as the server sends it, with no unit conversion here.
        postTime = json.optLong("time");
        commentCount = json.optInt("comment_count");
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

    public String getPosterName() {
        return posterName;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
