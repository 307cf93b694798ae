package com.selsaria.book.noverls.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user's action as a named event of the analytics.
 */
public class StatsUtil {

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
