package com.selsaria.book.noverls.model.club.discuss;

import org.json.JSONObject;

/**
 * A post as lists show it.
 */
public class ClubPostItem {
    private final long postId;
    private final long clubId;
    private final String title;
    private final String posterName;
    private final long postTime;
    private final int commentCount;

    public ClubPostItem(JSONObject data) {
        postId = data.optLong("id");
        clubId = data.optLong("bid");
        title = data.optString("title");
        posterName = data.optString("name");
        postTime = data.optLong("time");
        commentCount = data.optInt("comment_count");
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
