package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Baidu mobads' interstitial (the SDK is not served): each loadAd ends, on the main
 * thread, in onAdFailed; the ad is never ready, so there is nothing to show.
 */
public class InterstitialAd implements Runnable {
    private InterstitialAdListener listener;

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }

    public InterstitialAd(Context context, AdSize size, String placeId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void run() {
        if (listener != null)
            listener.onAdFailed("no ad");
    }
}
