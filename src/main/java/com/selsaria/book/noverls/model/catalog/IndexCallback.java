package com.selsaria.book.noverls.model.catalog;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * Hands an index's answer to it; a failed request as none.
 */
class IndexCallback implements HttpCallback {

    private final CatalogIndex index;

    IndexCallback(CatalogIndex index) {
        this.index = index;
    }

    @Override
    public void onResponse(JSONObject response) {
        index.onLoaded(response);
    }

    @Override
    public void onError(String message) {
        index.onLoaded(null);
    }
}
