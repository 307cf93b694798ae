/*
 * Holds the comment and the reply picked by a long press. Once the dialog's button is pressed, it
 * shows the loading dialog and asks the screen's post to delete that reply under that comment.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Deleting a reply under a comment of the post confirmed; the answer goes to onReplyDeleted.
 */
public class DeleteReplyListener implements DialogInterface.OnClickListener {
    private final ActivityClubPostInfoShow activity;
    /**
     * The parent comment travels with the reply, since deleteReply takes both.
     */
    private final Comment comment;
    private final Reply reply;

    public DeleteReplyListener(ActivityClubPostInfoShow activity, Comment comment, Reply reply) {
        this.activity = activity;
        this.comment = comment;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        activity.post.deleteReply(comment, reply, activity);
    }
}
