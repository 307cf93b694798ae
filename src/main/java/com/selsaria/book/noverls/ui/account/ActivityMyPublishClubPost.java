/*
 * List of the user's published club posts, built on BaseListActivity. The base class creates,
 * binds, counts and pages items through the overrides below, while a ClubPostList owned by this
 * screen holds the data. Tapping a post opens its detail screen with request code 1. When that
 * screen returns RESULT_OK with a post_id, the post is dropped from the list and the list is
 * redrawn.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;
import com.selsaria.book.noverls.model.club.discuss.list.ClubPostList;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostInfoShow;

public class ActivityMyPublishClubPost extends BaseListActivity implements ClubListListener {
    /**
     * Every override dereferences this, so it is assigned in onCreate before the base class's
     * creation code runs.
     */
    private ClubPostList posts;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActivityMyPublishClubPost.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle("我发布的帖子");
    }

    @Override
    protected void onItemClick(View view) {
        ClubPostItem postItem = ((ClubPostItemView)view).getPost();
        // Request code 1 routes the detail screen's result to onActivityResult below.
        ActivityClubPostInfoShow.start(this, 1, postItem.getPostId(), postItem.getClubId());
    }

    @Override
    protected void bindItem(View view, int index) {
        ((ClubPostItemView)view).setPost(((ClubPostItem)posts.getPublishedPosts().get(index)));
    }

    @Override
    protected int getItemCount() {
        return posts.getPublishedPosts().size();
    }

    @Override
    protected View createItemView() {
        return new ClubPostItemView(this, this);
    }

    @Override
    protected void loadData() {
        statusView.showLoading();
        // Results arrive through the ClubListListener callbacks this screen implements.
        posts.loadPublishedPosts(this);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean hasMore() {
        // Whether more published posts remain to be fetched is tracked by ClubPostList.
        return posts.hasMorePublishedPosts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra gives 0. refreshList runs only when removePublishedPost reports
                // that a post was actually removed.
                long postId = data.getLongExtra("post_id", 0L);
                if (posts.removePublishedPost(postId)) {
                    refreshList();
                }
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the list exists before any base-class call reaches the
        // overrides.
        posts = new ClubPostList();
        super.onCreate(savedInstanceState);
    }
}
