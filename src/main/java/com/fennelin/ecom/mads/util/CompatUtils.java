package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen and API-level helpers.
 */
public class CompatUtils {

    /** 1 portrait, 2 landscape (Configuration.ORIENTATION_*). */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** The screen's long side in pixels: its width in landscape. */
    public static int getLandscapeSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** The screen's short side in pixels: its width in portrait. */
    public static int getPortraitSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** Transparent web views drew wrongly with hardware layers on Honeycomb. */
    public static boolean shouldUseSoftwareLayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** removeOnGlobalLayoutListener came with Jelly Bean (API 16). */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
