/*
 * Runs the reader's side menu: its buttons open the catalog, add a bookmark, or start and stop
 * automatic page turns, and it also offers brightness and pull-down actions. Whether it shows is
 * read from sidePanel's visibility, and hiding is posted as a SlideOutRunnable to a MenuHandler.
 * Automatic reading is on exactly while autoReadTimer is non-null, and its timer runs a
 * ReadTimerTask every AUTO_READ_SECONDS.
 */
package com.selsaria.book.noverls.local;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

import java.util.Timer;

/**
 * The local reader's menu (view_read_local_menu): the catalog, a bookmark at the page, the automatic
 * page turning; the brightness a vertical slide sets.
 */
public class LocalReadMenu implements View.OnClickListener {

    /** Seconds between two automatic page turns. */
    static final int AUTO_READ_SECONDS = 15;

    final LocalReaderActivity activity;
    final MenuHandler handler;
    final View sidePanel;
    private final TextView autoReadButton;
    /**
     * Non-null only while automatic reading runs; stopAutoRead cancels it and sets it back to
     * null.
     */
    private Timer autoReadTimer;

    LocalReadMenu(LocalReaderActivity activity) {
        this.activity = activity;
        handler = new MenuHandler(this);
        sidePanel = activity.findViewById(R.id.view_read_local_menu);
        autoReadButton = (TextView) activity.findViewById(R.id.menu_auto_read);
        autoReadButton.setOnClickListener(this);
        activity.findViewById(R.id.menu_catalog).setOnClickListener(this);
        activity.findViewById(R.id.menu_bookmark).setOnClickListener(this);
    }

    public boolean isShowing() {
        return sidePanel.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isShowing()) {
            // Hiding goes through the handler, while showing takes effect at once.
            handler.post(new SlideOutRunnable(this));
        } else {
            sidePanel.setVisibility(View.VISIBLE);
        }
    }

    /** A vertical slide: brighter upwards, within 5% and 100%. */
    public void adjustBrightness(float delta, boolean fromSlide) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // A negative screenBrightness means the window follows the system setting, so the slide
        // starts from 0.5; from 0.5, a delta of 0.7 gives 1 and a delta of -0.6 gives 0.05.
        float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        lp.screenBrightness = Math.max(0.05f, Math.min(1f, current + delta));
        activity.getWindow().setAttributes(lp);
    }

    /** Pulling the page down marks it. */
    public void onPullDown() {
        activity.addBookMark();
    }

    boolean isAutoReading() {
        return autoReadTimer != null;
    }

    void stopAutoRead() {
        if (autoReadTimer != null) {
            // A cancelled Timer cannot be scheduled again, so each start builds a new one.
            autoReadTimer.cancel();
            autoReadTimer = null;
        }
        autoReadButton.setText(R.string.local_auto_read);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_catalog) {
            toggle();
            activity.showCatalog();
        } else if (id == R.id.menu_bookmark) {
            activity.addBookMark();
        } else if (isAutoReading()) {
            stopAutoRead();
        } else {
            autoReadTimer = new Timer();
            // Both the first delay and the period are 15 * 1000 = 15000 ms.
            autoReadTimer.schedule(new ReadTimerTask(this), AUTO_READ_SECONDS * 1000L, AUTO_READ_SECONDS * 1000L);
            autoReadButton.setText(R.string.local_auto_read_stop);
            // Closes the menu so the page is visible while it turns.
            toggle();
        }
    }
}
