package com.baidu.ops.appunion.sdk;

import android.content.Context;

/**
 * Stand-in for Baidu AppUnion's entry point (the SDK is not served): it tracks no location and
 * holds nothing to release on quit.
 */
public class AppUnionSDK {
    private static AppUnionSDK instance;

    public static synchronized AppUnionSDK getInstance(Context context) {
        if (instance == null)
            instance = new AppUnionSDK();
        return instance;
    }

    public String getLocationString() {
        return "";
    }

    public void quitSdk() {
    }
}
