/*
 * Timer task that, each time it fires, posts a message with code 1001 to the banner helper's
 * handler, so the work runs on that handler's thread and not the timer's.
 */
package com.selsaria.book.noverls.utils;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final BannerAdHelper owner;

    RefreshTimerTask(BannerAdHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1001;
        this.owner.handler.sendMessage(message);
    }
}
