/*
 * On the confirming button, shows the loading dialog and asks the screen's post to delete itself,
 * passing the screen to receive the result.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.DialogInterface;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Deleting the post confirmed; the answer goes to the screen's onPostDeleted.
 */
public class DeletePostListener implements DialogInterface.OnClickListener {
    private final ActivityClubPostInfoShow activity;

    public DeletePostListener(ActivityClubPostInfoShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog.show(activity);
        activity.post.deletePost(activity);
    }
}
