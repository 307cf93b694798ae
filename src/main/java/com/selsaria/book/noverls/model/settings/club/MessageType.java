package com.selsaria.book.noverls.model.settings.club;

/**
 * What a friend's message is about: a post, a comment on it, a reply to a comment, a reply to a reply.
 */
public enum MessageType {
    KClubPostInfo, KCommentInfo, KCommentReplyInfo, KCommentReplyReplyInfo
}
