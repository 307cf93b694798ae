package com.fennelin.ecom.mads;

/**
 * One ad unit of the own network (the banner AdView, the InterstitialAd): it loads from the ad server
 * and tells its AdListener how that went.
 */
public interface Ad {

    void loadAd();

    AdListener getAdListener();

    void setAdListener(AdListener listener);

    boolean isReady();

    void stopLoading();
}
