package com.selsaria.book.noverls.model.club.discuss;

import org.json.JSONObject;

/**
 * A reply of the signed-in user's under a post, as "my replies" lists it.
 */
public class ClubReplyItem extends ClubPostItem {

    private final String content;

    public ClubReplyItem(JSONObject json) {
        super(json);
        content = json.optString("content");
    }

    public String getContent() {
        return content;
    }
}
