/*
 * Loads the InterstitialAdAdapter carried in a message's obj on this handler's Looper thread, and
 * ignores messages whose obj is null.
 */
package com.fennelin.ecom.mads;

import android.os.Handler;
import android.os.Message;

import com.fennelin.ecom.mads.adapters.InterstitialAdAdapter;

class AdMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        InterstitialAdAdapter adapter = (InterstitialAdAdapter)msg.obj;
        if(adapter != null){
            adapter.loadAd();
        }
    }
}
