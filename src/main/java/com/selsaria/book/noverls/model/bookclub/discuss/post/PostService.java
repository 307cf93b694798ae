/*
 * Sends a new post to a club via ClubRequest and reports only success and message to the caller's
 * PublishCallback.
 */
package com.selsaria.book.noverls.model.bookclub.discuss.post;

import com.selsaria.book.noverls.model.settings.ClubRequest;
import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONObject;

/**
 * Publishes a new post in a club (publish_club_post.php).
 */
public class PostService {

    /**
     * The clubId goes out as "bid".
     */
    public void publishPost(long clubId, String title, String content, PublishCallback callback) {
        ClubRequest.post("publish_club_post.php", new PublishResult(callback), "bid", clubId, "title", title, "content", content);
    }

    private static class PublishResult implements ClubResultListener {
        private final PublishCallback callback;

        PublishResult(PublishCallback callback) {
            this.callback = callback;
        }

        /**
         * The answer's data is dropped; only ok and message reach the callback.
         */
        @Override
        public void onResult(boolean ok, String message, JSONObject data) {
            callback.onPostResult(ok, message);
        }
    }
}
