package com.selsaria.book.noverls.model.club.post;

/**
 * Results of the post's own requests, as the post screen hears them.
 */
public interface CommentListener {

    void onCommentsLoaded(boolean succeeded, String message);

    void onCommentPublished(boolean succeeded, String message);

    void onCommentDeleted(boolean succeeded, String message);

    void onPostDeleted(boolean succeeded, String message);
}
