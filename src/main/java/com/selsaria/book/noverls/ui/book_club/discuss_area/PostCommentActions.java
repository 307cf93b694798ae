/*
 * Turns CommentAction calls from CommentView into methods of ActivityClubPostInfoShow: taps open
 * or answer, and long presses lead to deletion. Nothing is done here beyond forwarding.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentAction;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

/**
 * The gestures on the post screen's comment rows, handed to that screen under its own names.
 */
public class PostCommentActions implements CommentAction {
    private final ActivityClubPostInfoShow activity;

    public PostCommentActions(ActivityClubPostInfoShow activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentSelected(Comment comment) {
        activity.onCommentClick(comment);
    }

    @Override
    public void onReplySelected(Comment comment, Reply reply) {
        activity.onReplyClick(comment, reply);
    }

    @Override
    public void onReplyToComment(Comment comment) {
        activity.onReplyComment(comment);
    }

    /**
     * A long press on a reply is treated as a request to delete it.
     */
    @Override
    public void onReplyLongPress(Comment comment, Reply reply) {
        activity.onDeleteReply(comment, reply);
    }

    @Override
    public void onCommentLongPress(Comment comment) {
        // Likewise, a long press on a comment goes to the comment delete path.
        activity.onDeleteComment(comment);
    }
}
