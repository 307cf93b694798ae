package com.baidu.mobads;

import org.json.JSONObject;

/**
 * Stand-in for Baidu mobads' banner listener.
 */
public interface AdViewListener {
    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdSwitch();

    void onVideoStart();

    void onVideoFinish();

    void onVideoClickAd();

    void onVideoClickClose();

    void onVideoClickReplay();

    void onVideoError();
}
