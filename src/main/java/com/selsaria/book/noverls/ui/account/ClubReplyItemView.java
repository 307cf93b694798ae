/*
 * Row for one of my replies. It keeps the item for click handlers and shows the post's title, the
 * reply text and the time through show(), where a time of 0 leaves the time blank.
 */
package com.selsaria.book.noverls.ui.account;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.model.club.discuss.ClubReplyItem;

/**
 * One of my replies: the post's title, what I wrote, when.
 */
public class ClubReplyItemView extends ListItemView {

    private ClubReplyItem reply;

    public ClubReplyItemView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void setReply(ClubReplyItem reply) {
        this.reply = reply;
        show(reply.getTitle(), reply.getContent(), reply.getPostTime());
    }

    public ClubReplyItem getReply() {
        return reply;
    }
}
