/*
 * Keeps two independently paged lists of one club's posts, new and hot, each with its own page
 * number and has-more flag. load sends one ClubRequest naming the type, page and size. PageResult,
 * bound to that type and refresh choice, fills the matching list on success and takes has_more and
 * page from the answer. It reports to the caller's callback either way. The club id is not stored,
 * so every load must name it.
 */
package com.selsaria.book.noverls.model.club.post.list;

import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;
import com.selsaria.book.noverls.model.settings.ClubRequest;
import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A club's new and hot posts, page by page (get_club_post_list.php).
 */
public class PostListModel {

    private final List<ClubPostItem> newPosts = new ArrayList<ClubPostItem>();
    private final List<ClubPostItem> hotPosts = new ArrayList<ClubPostItem>();
    private boolean moreNew;
    private boolean moreHot;
    private int newPage;
    private int hotPage;

    /**
     * refresh loads the first page again; else the page after those loaded.
     */
    public void load(long clubId, boolean refresh, PostListCallback callback, PostListType type) {
        // Example: after a hot load was answered with page 2, a non-refresh hot load asks for page
        // 3. A refresh always asks for page 1. Before any answer the stored page is 0, so a first
        // non-refresh load also asks for page 1.
        int page = refresh ? 1 : (type == PostListType.kNewPost ? newPage : hotPage) + 1;
        ClubRequest.post("get_club_post_list.php", new PageResult(type, refresh, callback),
                "bid", clubId, "type", type == PostListType.kNewPost ? "new" : "hot", "page", page, "size", PAGE_SIZE);
    }

    static final int PAGE_SIZE = 5;

    public List<ClubPostItem> getNewPosts() {
        return newPosts;
    }

    public List<ClubPostItem> getHotPosts() {
        return hotPosts;
    }

    public boolean hasNewPosts() {
        return !newPosts.isEmpty();
    }

    public boolean hasHotPosts() {
        return !hotPosts.isEmpty();
    }

    public boolean hasMoreNewPosts() {
        return moreNew;
    }

    public boolean hasMoreHotPosts() {
        return moreHot;
    }

    public void clearHotPosts() {
        hotPosts.clear();
        moreHot = false;
        hotPage = 0;
    }

    public boolean removeNewPost(long postId) {
        return remove(newPosts, postId);
    }

    public boolean removeHotPost(long postId) {
        return remove(hotPosts, postId);
    }

    /**
     * Returning right after remove means the for-each iterator is never advanced over the changed
     * list. Only the first post with the id is removed.
     */
    private static boolean remove(List<ClubPostItem> posts, long postId) {
        for (ClubPostItem post : posts) {
            if (post.getPostId() == postId) {
                return posts.remove(post);
            }
        }
        return false;
    }

    private class PageResult implements ClubResultListener {
        private final PostListType type;
        private final boolean refresh;
        private final PostListCallback callback;

        PageResult(PostListType type, boolean refresh, PostListCallback callback) {
            this.type = type;
            this.refresh = refresh;
            this.callback = callback;
        }

        @Override
        public void onResult(boolean ok, String message, JSONObject data) {
            if (ok) {
                List<ClubPostItem> posts = type == PostListType.kNewPost ? newPosts : hotPosts;
                // Clearing only on success keeps the old list when a refresh fails.
                if (refresh) {
                    posts.clear();
                }
                JSONArray list = data.optJSONArray("posts");
                for (int i = 0; list != null && i < list.length(); i++) {
                    posts.add(new ClubPostItem(list.optJSONObject(i)));
                }
                if (type == PostListType.kNewPost) {
                    moreNew = data.optBoolean("has_more");
                    // The next page follows the page the server says it sent, not the one asked
                    // for; a missing page reads as 0, so the next load asks for page 1.
                    newPage = data.optInt("page");
                } else {
                    moreHot = data.optBoolean("has_more");
                    hotPage = data.optInt("page");
                }
            }
            callback.onPostsLoaded(ok, refresh, message);
        }
    }
}
