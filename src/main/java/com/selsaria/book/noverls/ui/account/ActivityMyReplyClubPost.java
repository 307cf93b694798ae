/*
 * List of club posts the user replied to, on the same BaseListActivity pattern as the
 * published-post list. Rows are ClubReplyItemView views bound from the replied-posts part of a
 * ClubPostList owned by this screen. Tapping a reply opens its post with request code 1. If that
 * screen returns RESULT_OK with a post_id, matching entries are removed and the list is refreshed.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.model.club.discuss.ClubReplyItem;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;
import com.selsaria.book.noverls.model.club.discuss.list.ClubPostList;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostInfoShow;

public class ActivityMyReplyClubPost extends BaseListActivity implements ClubListListener {
    /**
     * Owned by this screen. Only its replied-posts lists and paging are used here.
     */
    private ClubPostList replies;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActivityMyReplyClubPost.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle("我回复的帖子");
    }

    @Override
    protected void onItemClick(View view) {
        ClubReplyItem postItem = ((ClubReplyItemView)view).getReply();
        // The reply item carries the ids of the post and club it belongs to, so the detail screen
        // opens the whole post.
        ActivityClubPostInfoShow.start(this, 1, postItem.getPostId(), postItem.getClubId());
    }

    @Override
    protected void bindItem(View view, int index) {
        ((ClubReplyItemView)view).setReply(((ClubReplyItem)replies.getRepliedPosts().get(index)));
    }

    @Override
    protected int getItemCount() {
        return replies.getRepliedPosts().size();
    }

    @Override
    protected View createItemView() {
        return new ClubReplyItemView(this, this);
    }

    @Override
    protected void loadData() {
        statusView.showLoading();
        // The loading state is shown before the request, and the ClubListListener callbacks report
        // the outcome.
        replies.loadRepliedPosts(this);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean hasMore() {
        return replies.hasMoreRepliedPosts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // Defaults to 0 when the extra is absent, so the removal then matches nothing
                // unless a post has id 0.
                long postId = data.getLongExtra("post_id", 0L);
                // The redraw happens only when removeRepliedPost returns true, which avoids
                // needless list refreshes.
                if (replies.removeRepliedPost(postId)) {
                    refreshList();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, since each list override reads this field.
        replies = new ClubPostList();
        super.onCreate(savedInstanceState);
    }

}
