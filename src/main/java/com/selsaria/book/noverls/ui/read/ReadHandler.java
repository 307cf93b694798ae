package com.selsaria.book.noverls.ui.read;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message 13, every half minute while the reader lives: the time at the top of the screen, and
 * the screen may dim again after a minute without a touch.
 */
class ReadHandler extends Handler {

    final ActivityRead activity;

    ReadHandler(ActivityRead activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 13 || activity.handler != this) {
            return;
        }
        activity.timeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        if (System.currentTimeMillis() - activity.lastTouchTime > ActivityRead.inactivityTimeout) {
            activity.releaseKeepScreenOn();
        }
        sendEmptyMessageDelayed(13, 30 * 1000);
    }
}
