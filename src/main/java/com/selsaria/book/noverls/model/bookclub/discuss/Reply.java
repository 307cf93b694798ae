/*
 * Holds one reply read from JSON; every field is final and none changes after construction. toName
 * stays null when the answer has no to_name, which marks a reply to the comment itself.
 * isDeletable compares the replier with the app user.
 */
package com.selsaria.book.noverls.model.bookclub.discuss;

import com.selsaria.book.noverls.model.Reader;

import org.json.JSONObject;

/**
 * A reply under a comment; toName is the replier it answers, null for a reply to the comment.
 */
public class Reply {
    private final long id;
    private final long userId;
    private final String userName;
    private final String content;
    private final String toName;

    Reply(JSONObject data) {
        id = data.optLong("id");
        userId = data.optLong("uid");
        userName = data.optString("name");
        content = data.optString("content");
        // The null fallback keeps a missing to_name as null rather than an empty string.
        toName = data.optString("to_name", null);
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getToName() {
        return toName;
    }

    /**
     * A missing uid gives 0, which never counts as deletable.
     */
    public boolean isDeletable() {
        return userId > 0 && userId == Reader.getInstance().getAppUserId();
    }
}
