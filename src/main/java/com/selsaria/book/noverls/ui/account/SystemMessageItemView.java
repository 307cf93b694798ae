/*
 * Row for a message from the app: the title is fixed, and the content and time come from the item.
 * Unlike the other rows, it keeps no reference to the item.
 */
package com.selsaria.book.noverls.ui.account;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.model.club.discuss.SystemMessageItem;

/**
 * A message from the app.
 */
public class SystemMessageItemView extends ListItemView {

    public SystemMessageItemView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void setMessage(SystemMessageItem message) {
        show("系统消息", message.getContent(), message.getTime());
    }
}
