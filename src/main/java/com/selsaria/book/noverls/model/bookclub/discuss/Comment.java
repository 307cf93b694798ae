/*
 * Holds one club-post comment read from JSON. set() overwrites every field and refills the
 * replies, both when the comment is built and when CommentTarget applies an answer that returns
 * the comment again. target points back to the owning post.
 */
package com.selsaria.book.noverls.model.bookclub.discuss;

import com.selsaria.book.noverls.model.Reader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a club post, with its replies.
 */
public class Comment {
    protected long id;
    private long userId;
    private String userName;
    private String content;
    private long time;
    /**
     * Stays the same list object. set() clears and refills it, so anyone holding the list from
     * getReplies sees the new replies.
     */
    private final List<Reply> replies = new ArrayList<Reply>();
    private CommentTarget target;

    /**
     * Only the id is set; the other fields keep their defaults until set() runs.
     */
    protected Comment(long id) {
        this.id = id;
    }

    Comment(JSONObject data) {
        set(data);
    }

    final void set(JSONObject data) {
        id = data.optLong("id");
        userId = data.optLong("uid");
        userName = data.optString("name");
        content = data.optString("content");
        time = data.optLong("time");
        replies.clear();
        JSONArray list = data.optJSONArray("replies");
        // A missing "replies" array leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            replies.add(new Reply(list.optJSONObject(i)));
        }
    }

    public long getId() {
        return id;
    }

    public void setTarget(CommentTarget target) {
        this.target = target;
    }

    public CommentTarget getTarget() {
        return target;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * A missing uid gives 0, which is never deletable, even if the app user id is also 0.
     */
    public boolean isDeletable() {
        return userId > 0 && userId == Reader.getInstance().getAppUserId();
    }
}
