/*
 * Countdown tick for BookApplication. While the tracked top activity's app is running, each run
 * lowers the seconds by one, saves the count, sends a local timer broadcast and stops the timer at
 * zero.
 */
package com.selsaria.book.noverls.application;

import android.content.Intent;

import com.selsaria.book.noverls.utils.ChannelHelper;
import com.selsaria.book.noverls.utils.StringUtil;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final BookApplication app;

    CountdownTask(BookApplication booka) {
        app = booka;
    }

    @Override
    public void run() {
        // counts down only while the tracked app is running
        if (StringUtil.isEmpty(app.topActivityName)
                || !ChannelHelper.isAppRunning(BookApplication.instance, app.topActivityName)) {
            // Skipped ticks leave the count and the stored value unchanged.
            return;
        }
        app.countdownSeconds--;
        ServiceLocator.getPrefManager().setCountdownSeconds(app.countdownSeconds);
        Intent intent = new Intent("broad_cast_action_timer");
        app.broadcastManager.sendBroadcast(intent);
        // Example: starting from 1, a tick saves 0, broadcasts, then stops the timer. A count
        // already at or below zero stops it on the next counted tick.
        if (app.countdownSeconds <= 0) {
            app.stopCountdown();
        }
    }
}
