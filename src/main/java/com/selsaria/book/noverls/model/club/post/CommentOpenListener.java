/*
 * Is told which comment the user tapped, so it can be opened.
 */
package com.selsaria.book.noverls.model.club.post;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;

public interface CommentOpenListener {

    void onCommentClick(Comment comment);
}
