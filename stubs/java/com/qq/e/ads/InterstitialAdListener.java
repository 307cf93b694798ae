package com.qq.e.ads;

/**
 * Stand-in for Tencent GDT's interstitial listener: the only call this stand-in makes is the
 * failure.
 */
public interface InterstitialAdListener {
    void onFail();
}
