/*
 * Runs when the delete-comment dialog's button is pressed. It shows the loading dialog, then asks
 * the screen's post to delete the given comment, with the screen as callback.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Deleting a comment of the post confirmed; the answer goes to onCommentDeleted.
 */
public class DeleteCommentListener implements DialogInterface.OnClickListener {
    private final ActivityClubPostInfoShow activity;
    private final Comment comment;

    public DeleteCommentListener(ActivityClubPostInfoShow activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        activity.post.deleteComment(comment, activity);
    }
}
