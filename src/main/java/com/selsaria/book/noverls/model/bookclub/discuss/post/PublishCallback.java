/*
 * Callback for a post publish attempt: success flag and server message.
 */
package com.selsaria.book.noverls.model.bookclub.discuss.post;

public interface PublishCallback {

    void onPostResult(boolean successful, String message);
}
