package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent (not served by a registry): there is no update server, so
 * every check reports UpdateStatus.No to the listener set last.
 */
public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        if (listener != null)
            listener.onUpdateReturned(UpdateStatus.No, null);
    }
}
