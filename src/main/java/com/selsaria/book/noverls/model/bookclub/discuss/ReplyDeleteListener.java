package com.selsaria.book.noverls.model.bookclub.discuss;

public interface ReplyDeleteListener {

    /**
     * On success a reply was deleted.
     */
    void onDeleteReplyResult(boolean successful, String message);
}
