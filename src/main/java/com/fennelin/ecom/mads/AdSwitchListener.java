package com.fennelin.ecom.mads;

/**
 * What the app hears from an AdSwitchLayout, whichever network served the banner.
 */
public interface AdSwitchListener {

    void onClick();

    void onFailedToReceiveAd();

    void onReceiveAd();

    void onShowAd();
}
