/*
 * After a chapter is published, reloads the club's state through BookClubManager and tells the
 * user the chapter now waits for readers' votes. It then closes the publishing screen.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.widget.Toast;

import com.selsaria.book.noverls.model.settings.BookClubManager;

import org.json.JSONObject;

/**
 * A published chapter waits for the readers' votes; the screen closes.
 */
public class PublishChapterCallback extends ChaseCallback {
    private final ActivityPublishNewChapter activity;

    public PublishChapterCallback(ActivityPublishNewChapter activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    void onSuccess(JSONObject response) {
        BookClubManager.getInstance().getBookClub(activity.bookClubId).refresh();
        Toast.makeText(activity, "发布成功，等待书友投票", Toast.LENGTH_SHORT).show();
        // The toast is shown before finish(); a toast stays on screen after the activity that
        // showed it has closed.
        activity.finish();
    }
}
