/*
 * On the comment's own screen, confirms a reply deletion. It shows the loading dialog, then asks
 * the screen's service to delete the reply from the comment the screen shows, with the screen as
 * callback.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Deleting a reply confirmed, on the comment's screen; the answer goes to onDeleteReplyResult.
 */
public class DeleteReplyListener2 implements DialogInterface.OnClickListener {
    private final ActivityCommentShow activity;
    private final Reply reply;

    public DeleteReplyListener2(ActivityCommentShow activity, Reply reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        // The comment is read from the screen at click time, not captured at construction.
        activity.service.deleteReply(activity.comment, reply, activity);
    }
}
