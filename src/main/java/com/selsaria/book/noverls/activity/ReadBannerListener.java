/*
 * Listens to ReadActivity's banner ad. It shows the banner container once an ad is received and
 * hides it when the ad is closed. A failed load changes nothing, so the container keeps its
 * current visibility.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

import com.qq.e.ads.banner.AbstractBannerADListener;

class ReadBannerListener extends AbstractBannerADListener {
    final ReadActivity activity;

    ReadBannerListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(int code) {
    }

    @Override
    public void onADReceiv() {
        activity.bannerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClosed() {
        activity.bannerLayout.setVisibility(View.GONE);
    }
}
