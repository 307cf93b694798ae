package com.selsaria.book.noverls.ui.book_club.discuss_area;

/**
 * What the input bar's text becomes: a comment on the post, a reply to a comment, a reply to a reply.
 */
public enum CommentMode {
    KPublishComment,
    KReplyComment,
    KReplyReply
}
