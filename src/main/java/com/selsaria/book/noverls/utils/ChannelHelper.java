package com.selsaria.book.noverls.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The install channel (manifest meta-data UMENG_CHANNEL) and the running-app check.
 */
public class ChannelHelper {

    private static final StringBuilder builder = new StringBuilder();

    /** One StringBuilder, emptied, for the pager's line buffer on the main thread. */
    public static StringBuilder obtainStringBuilder() {
        builder.setLength(0);
        return builder;
    }

    public static String getChannelId() {
        Context context = AppInfo.getContext();
        try {
            Object channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the top activity of the front task is the named one.
     */
    public static boolean isAppRunning(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activityName.equals(tasks.get(0).topActivity.getClassName());
    }
}
