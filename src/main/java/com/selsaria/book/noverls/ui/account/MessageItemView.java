package com.selsaria.book.noverls.ui.account;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.model.settings.club.MessageItem;

/**
 * A friend's message: who wrote, what, when.
 */
public class MessageItemView extends ListItemView {

    private MessageItem message;

    public MessageItemView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void setMessage(MessageItem message) {
        this.message = message;
        show(message.getSender(), message.getContent(), message.getTime());
    }

    public MessageItem getMessage() {
        return message;
    }

    /**
     * The screen is going: the row lets go of its message.
     */
    public void release() {
        message = null;
    }
}
