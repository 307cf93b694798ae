/*
 * Turns each battery broadcast into a percent and redraws the gauge.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery gauge at the level of the last BATTERY_CHANGED, in 0..100.
 */
class BatteryReceiver extends BroadcastReceiver {

    final ViewPhoneBattery view;

    BatteryReceiver(ViewPhoneBattery view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 45 of scale 50 gives 90; a scale of 0 or less keeps the raw level
        // instead of dividing by it.
        view.batteryLevel = scale > 0 ? level * 100 / scale : level;
        view.invalidate();
    }
}
