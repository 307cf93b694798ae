/*
 * Holds process-wide ad state in static fields: the application context, a single package-change
 * receiver and cached screen measures. appContext must be assigned before registerPackageReceiver
 * or getScreenSizes is called, since both use it.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.content.IntentFilter;

import com.fennelin.ecom.mads.util.CompatUtils;

public final class AdEnvironment {
    private static AdBroadcastReceiver receiver;
    private static int[] screenSizes;
    public static Context appContext;

    public static void registerPackageReceiver() {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addDataScheme("package");
        // Only the first call registers a receiver; later calls build the filter and then skip it.
        if (receiver == null) {
            receiver = new AdBroadcastReceiver();
            appContext.registerReceiver(receiver, packageFilter);
        }
    }

    public static int[] getScreenSizes() {
        // Computed on the first call and cached, so later rotations don't change the result; e.g.
        // a measure of 710 gives [710, 100].
        if (screenSizes == null) {
            screenSizes = new int[2];
            float density;
            int orientation = CompatUtils.getScreenOrientation(appContext);
            if (orientation == 2)
                density = CompatUtils.getLandscapeSize(appContext);
            else {
                density = CompatUtils.getPortraitSize(appContext);
            }
            float scaleFactor = density / 7.1F;
            screenSizes[0] = ((int) density);
            screenSizes[1] = ((int) scaleFactor);
        }
        return screenSizes;
    }

    /**
     * True when Class.forName loads the class, false on ClassNotFoundException; loading the class
     * also runs its static initializers.
     */
    static boolean isClassAvailable(String className) {
        try {
            Class clazz = Class.forName(className);
            if (clazz != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }
}
