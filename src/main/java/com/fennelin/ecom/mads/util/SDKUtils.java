/*
 * Holds one application context set through setContext and answers every query from it, so
 * setContext must run before any other method; AdView and ScanAppUtil set it while it is still
 * null. Each query reads system services, settings or network interfaces afresh on every call.
 * Failures in the app version, MAC and IP lookups come back as empty strings, and an unknown
 * battery level as -1.
 */
package com.fennelin.ecom.mads.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The SDK's context and what the ad requests, statistics and crash reports say about the device and
 * the app. The phone number is not read (it stays private); the MAC is what the platform gives.
 */
public class SDKUtils {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        // The application context is kept when there is one, so this static field holds no
        // Activity.
        context = c.getApplicationContext() == null ? c : c.getApplicationContext();
    }

    public static String getDeviceId() {
        // The platform's ANDROID_ID setting, read fresh on each call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network, for isOnline and getNetworkType alike.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isOnline() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** 0 none, 1 wifi, 2 mobile or other. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as mobile (2).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none.
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getSimNum() {
        // The SIM operator code (MCC and MNC), or empty when there is no telephony service.
        return telephony() == null ? "" : telephony().getSimOperator();
    }

    public static String getNetProvider() {
        return telephony() == null ? "" : telephony().getNetworkOperatorName();
    }

    public static String getMobileNumber() {
        return "";
    }

    public static String getMacAddr() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a missing Wi-Fi service, gives an empty string.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 on scale 50 gives 45 * 100 / 50 = 90; a zero or negative scale is treated as
        // 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / (scale <= 0 ? 100 : scale);
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The JVM's http.agent property, or "Android" when it is unset.
        return agent == null ? "Android" : agent;
    }

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Takes the first non-loopback IPv4 address (four bytes) in the order the
                    // interfaces are listed; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the empty string.
            LogUtils.w("SDKUtils", "no local address: " + e);
        }
        return "";
    }
}
