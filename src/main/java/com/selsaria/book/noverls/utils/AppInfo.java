package com.selsaria.book.noverls.utils;

import android.content.Context;

/**
 * Static accessors; the context and channel settings come from the running Application (the
 * BookApplication singleton).
 */
public class AppInfo {

    public static Context getContext() {
        // the process's Application, which is BookApplication.getInstance() in the app
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Seven %s placeholders, so String.format callers must pass seven arguments in order.
     */
    public static String getUserAgentFormat() {
        return "ZhuiShuShenQi/2.20.2 (Android %s; %s %s / %s %s; %s)[preload=false;locale=zh_CN;clientidbase=%s]";
    }

    public static String getSearchBookChannel() {
        return AdSwitchConfig.getInstance(getContext()).getString("searchBookChannel", "MBES");
    }

    public static String getTypeBookChannel() {
        return AdSwitchConfig.getInstance(getContext()).getString("typeBookChannel2", "C");
    }

    public static String getClientId() {
        return String.valueOf(ChannelHelper.getChannelId());
    }

    public static String getVersion() {
        return "3.8.2";
    }
}
