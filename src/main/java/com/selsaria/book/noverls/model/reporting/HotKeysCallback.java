package com.selsaria.book.noverls.model.reporting;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * Hands the hot keywords to the search; a failed request leaves them empty, to be asked again.
 */
class HotKeysCallback implements HttpCallback {

    private final DefaultSearchManager manager;

    HotKeysCallback(DefaultSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(JSONObject response) {
        manager.onHotKeys(response.optJSONArray("keys"));
    }

    @Override
    public void onError(String message) {
        Logger.warn("hot keys: " + message);
        manager.onHotKeys(null);
    }
}
