/*
 * Turns the screen-off broadcast into onScreenLocked and screen-on into onScreenUnLocked on the
 * listener given at construction.
 */
package com.fennelin.ecom.mads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the screen off and on broadcasts (ScreenStateMonitor registers it) to its listener.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    private final ScreenStateListener listener;

    public LockScreenReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the listener must not be null.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenLocked();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenUnLocked();
        }
    }
}
