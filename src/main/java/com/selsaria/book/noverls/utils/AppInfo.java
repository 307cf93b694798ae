/*
 * Static accessors for the application context, the client identity strings and the channel names.
 * Both channel names are read from AdSwitchConfig, with a fixed fallback for each.
 */
package com.selsaria.book.noverls.utils;

import android.content.Context;

import com.selsaria.book.noverls.application.BookApplication;

public class AppInfo {

    public static Context getContext() {
        return BookApplication.getInstance();
    }

    public static String getUserAgentFormat() {
        // Template with seven %s slots, filled in order by String.format; the last slot follows
        // clientidbase.
        return "ZhuiShuShenQi/2.20.2 (Android %s; %s %s / %s %s; %s)[preload=false;locale=zh_CN;clientidbase=%s]";
    }

    public static String getSearchBookChannel() {
        // Falls back to "MBES" when the config holds no value for this key.
        return AdSwitchConfig.getInstance(BookApplication.getInstance()).getString("searchBookChannel", "MBES");
    }

    public static String getTypeBookChannel() {
        return AdSwitchConfig.getInstance(BookApplication.getInstance()).getString("typeBookChannel2", "C");
    }

    public static String getClientId() {
        return String.valueOf(ChannelHelper.getChannelId());
    }

    public static String getVersion() {
        return "3.8.2";
    }
}
