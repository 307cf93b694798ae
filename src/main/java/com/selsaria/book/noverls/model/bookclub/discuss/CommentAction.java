package com.selsaria.book.noverls.model.bookclub.discuss;

/**
 * What the reader does on a comment and its replies as CommentView shows them.
 */
public interface CommentAction {

    void onCommentSelected(Comment comment);

    void onReplySelected(Comment comment, Reply reply);

    void onReplyToComment(Comment comment);

    void onReplyLongPress(Comment comment, Reply reply);

    void onCommentLongPress(Comment comment);
}
