package com.selsaria.book.noverls.model.club.discuss;

import org.json.JSONObject;

/**
 * A message from the app to the signed-in user.
 */
public class SystemMessageItem {

    private final String content;
    private final long time;

    public SystemMessageItem(JSONObject json) {
        content = json.optString("content");
        time = json.optLong("time");
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
