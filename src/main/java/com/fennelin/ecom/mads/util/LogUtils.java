package com.fennelin.ecom.mads.util;

import android.util.Log;

/**
 * The SDK's log; debug detail is written when the "mads" tag is loggable at DEBUG.
 */
public class LogUtils {

    public static boolean isDebug() {
        return Log.isLoggable("mads", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
