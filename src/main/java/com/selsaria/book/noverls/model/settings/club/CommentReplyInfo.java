package com.selsaria.book.noverls.model.settings.club;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;

/**
 * The comment a message tells of, known by its id until the comment's screen loads it.
 */
public class CommentReplyInfo extends Comment {

    public CommentReplyInfo(long commentId) {
        super(commentId);
    }
}
