package com.baidu.tiebasdk;

import android.content.Context;

/**
 * Stand-in for the Baidu Tieba (forum) SDK (not served): there is no forum to reach, so openBar
 * opens nothing.
 */
public class TiebaSDK {

    public static void init(Context context) {
    }

    public static void setFrom(String from) {
    }

    public static void openBar(Context context, String barName) {
    }
}
