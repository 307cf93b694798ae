/*
 * Loads the reader's banner with the ids from the ad command's answer; an error is only logged,
 * and the reader goes on without a banner.
 */
package com.selsaria.book.noverls.ui.read;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer of the ad command: the banner's app and position ids.
 */
class AdConfigListener implements HttpCallback {

    final ActivityRead activity;

    AdConfigListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String appId = response.optString("gdt_app_id");
        String posId = response.optString("gdt_banner_pos_id");
        // Both ids must be non-empty, and a finishing activity gets no banner.
        if (appId.length() > 0 && posId.length() > 0 && !activity.isFinishing()) {
            activity.loadBannerAd(appId, posId);
        }
    }

    @Override
    public void onError(String message) {
        Logger.warn("ad command: " + message);
    }
}
