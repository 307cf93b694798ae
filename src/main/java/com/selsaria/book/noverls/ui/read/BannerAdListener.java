package com.selsaria.book.noverls.ui.read;

import cn.cydevex.util.Logger;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * The reader's banner: what the ad service answered goes to the log (the empty view takes no
 * room).
 */
class BannerAdListener extends AbstractBannerADListener {

    final ActivityRead activity;

    BannerAdListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(int code) {
        Logger.info("no banner: " + code);
    }

    @Override
    public void onADReceiv() {
        Logger.info("banner received");
    }
}
