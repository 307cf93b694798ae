package com.selsaria.book.noverls.ui.book_club;

import android.os.Looper;
import android.view.View;

/**
 * Shows the club's Tieba entry once the Tieba SDK is set up; started on its own thread, it
 * fills the views on the main thread.
 */
public class TiebaOpenRunnable implements Runnable {
    private final ActivityBookClubInfo activity;

    public TiebaOpenRunnable(ActivityBookClubInfo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        String name = activity.bookClubData.getName() != null ? activity.bookClubData.getName() : activity.bookClubName;
        activity.tiebaTitle.setText(name + "吧");
        activity.tiebaText.setText("去百度贴吧和更多书友聊聊");
        activity.tiebaView.setVisibility(View.VISIBLE);
    }
}
