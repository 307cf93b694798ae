package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (not served by a registry). Events go to the log only; the online
 * config holds no values, so getConfigParams answers "" and every caller's default applies.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
        Log.d("MobclickAgent", event);
    }

    public static void onEvent(Context context, String event, String value) {
        Log.d("MobclickAgent", event + ": " + value);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
