package com.fennelin.ecom.mads.util;

import android.content.Context;

/**
 * Stand-in for the SDK's upload of the installed-app list (an ad service, not rebuilt, and private):
 * it only makes the app's context the SDK's, which the upload started from.
 */
public class ScanAppUtil {

    public static void UpLoadApp(Context context) {
        if (SDKUtils.getContext() == null) {
            SDKUtils.setContext(context);
        }
        LogUtils.i("ScanAppUtil", "the installed-app list is not uploaded");
    }
}
