package com.selsaria.book.noverls.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Online config (ad switches, search channels): the values StringUtil.initIntParam/initStringParam
 * store in the "online_config" preferences, read with the caller's default when absent.
 */
public class AdSwitchConfig {

    /** The preferences StringUtil.initIntParam/initStringParam write. */
    static final String PREFS = "online_config";

    private final SharedPreferences prefs;

    private AdSwitchConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AdSwitchConfig getInstance(Context context) {
        return new AdSwitchConfig(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
