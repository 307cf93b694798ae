package com.selsaria.book.noverls.model.bookclub.discuss;

public interface CommentRefreshListener {

    /**
     * On success the comment was loaded again with all its replies.
     */
    void onRefreshResult(boolean successful, String message);
}
