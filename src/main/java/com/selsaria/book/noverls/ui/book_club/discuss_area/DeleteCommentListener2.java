package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Deleting the shown comment confirmed, on the comment's screen; the answer goes to onPublishResult.
 */
public class DeleteCommentListener2 implements DialogInterface.OnClickListener {
    private final ActivityCommentShow activity;

    public DeleteCommentListener2(ActivityCommentShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        activity.service.deleteComment(activity.comment, activity);
    }
}
