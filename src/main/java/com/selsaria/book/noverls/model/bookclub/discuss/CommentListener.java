package com.selsaria.book.noverls.model.bookclub.discuss;

public interface CommentListener {

    /**
     * On success the comment was deleted (its id goes back to the post).
     */
    void onPublishResult(boolean successful, String message);
}
