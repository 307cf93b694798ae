package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Stand-in for Tencent GDT's banner view (the SDK is not served): each fetchAd ends, on the main
 * thread, in onNoAD for the listener set by then; the view stays empty.
 */
public class AdView extends View implements Runnable {
    private AbstractBannerADListener listener;

    public AdView(Activity activity, AdSize size, String appId, String posId) {
        super(activity);
    }

    public void setAdListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void fetchAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(this);
    }

    public void run() {
        if (listener != null)
            listener.onNoAD(0);
    }
}
