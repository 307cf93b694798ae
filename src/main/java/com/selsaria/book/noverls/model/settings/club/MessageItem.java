/*
 * Turns one message object from the server into fixed fields that the getters only read back.
 */
package com.selsaria.book.noverls.model.settings.club;

import org.json.JSONObject;

/**
 * A message from another user: who wrote what under which post; detail is the comment's id.
 */
public class MessageItem {

    private final MessageType type;
    private final long clubId;
    private final long postId;
    private final long detail;
    private final String sender;
    private final String content;
    private final long time;

    public MessageItem(JSONObject json) {
        // type picks a MessageType by position: 0 is KClubPostInfo and 3 is
        // KCommentReplyReplyInfo. A missing type reads as 0, and a number outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        type = MessageType.values()[json.optInt("type")];
        clubId = json.optLong("club_id");
        postId = json.optLong("post_id");
        // Missing numbers read as 0 and missing strings as empty text, by the opt getters.
        detail = json.optLong("detail");
        sender = json.optString("from");
        content = json.optString("content");
        time = json.optLong("time");
    }

    public MessageType getType() {
        return type;
    }

    public long getClubId() {
        return clubId;
    }

    public long getPostId() {
        return postId;
    }

    public long getDetail() {
        return detail;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
