package com.baidu.mobads;

/**
 * Stand-in for Baidu mobads' interstitial listener.
 */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdDismissed();

    void onAdClick(InterstitialAd ad);
}
