package com.selsaria.book.noverls.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Receives RefreshTimerTask's 1001 on the main thread and renews the banner.
 */
class BannerHandler extends Handler {
    final BannerAdHelper owner;

    BannerHandler(BannerAdHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1001) {
            owner.updateBanner();
        }
    }
}
