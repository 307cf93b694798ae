package com.selsaria.book.noverls.ui.read;

import android.view.ViewGroup;

import cn.cydevex.util.Logger;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * The reader's banner: without an ad its empty view leaves the screen.
 */
class BannerAdListener extends AbstractBannerADListener {

    final ActivityRead activity;

    BannerAdListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(int code) {
        activity.removeBannerAd();
    }

    @Override
    public void onADReceiv() {
        Logger.info("banner received");
    }
}
