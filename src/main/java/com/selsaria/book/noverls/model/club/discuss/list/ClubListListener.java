package com.selsaria.book.noverls.model.club.discuss.list;

/**
 * A page of a paged list (messages, my posts, my replies) came in, or failed with msg.
 */
public interface ClubListListener {
    void onListLoaded(boolean success, String msg);
}
