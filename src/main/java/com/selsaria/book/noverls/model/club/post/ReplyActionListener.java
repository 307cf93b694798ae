/*
 * Is told to delete a reply, given together with the comment it sits under.
 */
package com.selsaria.book.noverls.model.club.post;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

public interface ReplyActionListener {

    void onDeleteReply(Comment comment, Reply reply);
}
