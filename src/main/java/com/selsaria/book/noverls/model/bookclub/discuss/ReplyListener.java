package com.selsaria.book.noverls.model.bookclub.discuss;

public interface ReplyListener {

    /** A reply to the comment was published. */
    void onReplyResult(boolean successful, String message);

    /** A reply to a reply was published. */
    void onSubReplyResult(boolean successful, String message);
}
