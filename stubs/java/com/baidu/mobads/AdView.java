package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Baidu mobads' banner view (the SDK is not served): the request it starts when built
 * ends, on the main thread, in onAdFailed for the listener set by then; the view stays empty.
 */
public class AdView extends View implements Runnable {
    private AdViewListener listener;

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }

    public AdView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(this);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener != null)
            listener.onAdFailed("no ad");
    }
}
