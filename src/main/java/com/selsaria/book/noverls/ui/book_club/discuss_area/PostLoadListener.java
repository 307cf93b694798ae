/*
 * Handles the first load of a post for ActivityClubPostInfoShow and dismisses the loading dialog
 * on either outcome. The scroll to a requested comment happens once: scrollPending is cleared
 * before the search, so later results leave the list position alone.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.widget.Toast;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.settings.ClubResultListener;

import org.json.JSONObject;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * The post and its first comments arrived: shown, and scrolled to the comment asked for. A post
 * that cannot be loaded closes the screen.
 */
public class PostLoadListener implements ClubResultListener {
    private final ActivityClubPostInfoShow activity;

    public PostLoadListener(ActivityClubPostInfoShow activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean ok, String message, JSONObject data) {
        LoadingDialog.dismiss(activity);
        if (!ok) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.showPost();
        // The first comments arrive with the post, so the comments-loaded step runs here with
        // success and no message.
        activity.onCommentsLoaded(true, null);
        if (activity.scrollPending) {
            activity.scrollPending = false;
            int index = 0;
            for (Comment comment : activity.post.getComments()) {
                // The count rises before the compare, so index is one past the match's place in
                // getComments(): the third comment gives setSelection(3).
                index++;
                if (comment.getId() == activity.scrollToCommentId) {
                    activity.commentList.setSelection(index);
                }
            }
        }
    }
}
