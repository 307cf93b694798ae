/*
 * Hears whether sending or deleting a reply succeeded, with a message.
 */
package com.selsaria.book.noverls.model.club.post;

public interface ReplyListener {

    void onReplied(boolean succeeded, String message);

    void onReplyDeleted(boolean succeeded, String message);
}
