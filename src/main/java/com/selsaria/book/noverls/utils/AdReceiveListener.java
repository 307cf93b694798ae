/*
 * Passes ad-switch events on to a BannerAdHelper. Only a received ad does anything: it asks the
 * helper to show the banner after a delay, and the other events are ignored.
 */
package com.selsaria.book.noverls.utils;

import com.fennelin.ecom.mads.AdSwitchListener;

class AdReceiveListener implements AdSwitchListener {
    final BannerAdHelper owner;

    AdReceiveListener(BannerAdHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onFailedToReceiveAd() {
    }

    @Override
    public void onReceiveAd() {
        this.owner.showAfterDelay();
    }

    @Override
    public void onShowAd() {
    }
}
