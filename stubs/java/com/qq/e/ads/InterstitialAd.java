package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent GDT's interstitial (the SDK is not served): each loadAd ends, on the main
 * thread, in onFail(); no ad is received, so there is no popup to show or close.
 */
public class InterstitialAd implements Runnable {
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String appId, String posId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    public void showAsPopupWindown() {
    }

    public void closePopupWindow() {
    }

    public void run() {
        if (listener != null)
            listener.onFail();
    }
}
