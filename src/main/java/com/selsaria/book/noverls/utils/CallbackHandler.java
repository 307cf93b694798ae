/*
 * Handler that ignores the message code and asks BannerAdHelper to adjust its height using its
 * close button; RefreshTimerTask posts here.
 */
package com.selsaria.book.noverls.utils;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final BannerAdHelper owner;

    CallbackHandler(BannerAdHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.owner.adjustHeight(this.owner.closeButton);
    }
}
