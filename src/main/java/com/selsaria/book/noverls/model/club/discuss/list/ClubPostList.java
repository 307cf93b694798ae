/*
 * Holds two independent ClubPages lists, one for each server operation, and forwards loading,
 * paging state and removal to the matching one. Removal goes through ClubPages.remove, so the
 * list's paging stays aligned with the server. It returns false when no item has the given post
 * id.
 */
package com.selsaria.book.noverls.model.club.discuss.list;

import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;
import com.selsaria.book.noverls.model.club.discuss.ClubReplyItem;

import org.json.JSONObject;

import java.util.List;

/**
 * The signed-in user's published posts and the posts they replied to, each paged from the app server.
 */
public class ClubPostList {

    private final ClubPages<ClubPostItem> published = new PublishedPages();
    private final ClubPages<ClubReplyItem> replied = new RepliedPages();

    public List<ClubPostItem> getPublishedPosts() {
        return published.getItems();
    }

    public void loadPublishedPosts(ClubListListener listener) {
        published.load(listener);
    }

    public boolean hasMorePublishedPosts() {
        return published.hasMore();
    }

    public boolean removePublishedPost(long postId) {
        return remove(published, postId);
    }

    public List<ClubReplyItem> getRepliedPosts() {
        return replied.getItems();
    }

    public void loadRepliedPosts(ClubListListener listener) {
        replied.load(listener);
    }

    public boolean hasMoreRepliedPosts() {
        return replied.hasMore();
    }

    public boolean removeRepliedPost(long postId) {
        return remove(replied, postId);
    }

    /**
     * Both lists hold ClubPostItem or its subclass, so one search serves them both. Only the first
     * match is removed; a second item with the same post id would stay.
     */
    private static boolean remove(ClubPages<? extends ClubPostItem> pages, long postId) {
        List<? extends ClubPostItem> items = pages.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPostId() == postId) {
                pages.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Each subclass fixes its operation and the item type it builds; RepliedPages also reads each
     * item's content.
     */
    static class PublishedPages extends ClubPages<ClubPostItem> {
        PublishedPages() {
            super("get_my_posts.php");
        }

        @Override
        protected ClubPostItem parse(JSONObject item) {
            return new ClubPostItem(item);
        }
    }

    static class RepliedPages extends ClubPages<ClubReplyItem> {
        RepliedPages() {
            super("get_my_replies.php");
        }

        @Override
        protected ClubReplyItem parse(JSONObject item) {
            return new ClubReplyItem(item);
        }
    }
}
