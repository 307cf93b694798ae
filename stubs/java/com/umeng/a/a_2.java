package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for Umeng analytics under its obfuscated name: hands each call to MobclickAgent.
 */
public class a_2 {

    /** onPause */
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    /** onResume */
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    /** onEvent */
    public static void a(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /** onEvent with a value */
    public static void a(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }

    /** getConfigParams */
    public static String b(Context context, String key) {
        return MobclickAgent.getConfigParams(context, key);
    }

    /** crash reporting: there is no Umeng server to report to */
    public static void c(Context context) {
    }

    /** updateOnlineConfig */
    public static void d(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }
}
