/*
 * After a vote is accepted, reloads the club through BookClubManager, updates the screen's vote
 * count and confirms with a toast. Unlike publishing, the screen stays open.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.widget.Toast;

import com.selsaria.book.noverls.model.settings.BookClubManager;

import org.json.JSONObject;

public class VoteSubmitCallback extends ChaseCallback {
    private final ActivityVoteChapter activity;

    public VoteSubmitCallback(ActivityVoteChapter activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onSuccess(JSONObject response) {
        BookClubManager.getInstance().getBookClub(activity.bookClubId).refresh();
        activity.refreshVoteCount();
        Toast.makeText(activity, "投票成功", Toast.LENGTH_SHORT).show();
    }
}
