package com.selsaria.book.noverls.model.club.post.list;

public interface PostListCallback {

    /**
     * loadedComplete: the load started from the first page is done.
     */
    void onPostsLoaded(boolean ok, boolean loadedComplete, String message);
}
