/*
 * Carries a user's request to reply to, or delete, a given comment.
 */
package com.selsaria.book.noverls.model.club.post;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;

public interface CommentAction {

    void onReplyComment(Comment comment);

    void onDeleteComment(Comment comment);
}
