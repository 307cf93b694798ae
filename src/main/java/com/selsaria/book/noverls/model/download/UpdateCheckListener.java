/*
 * Passes the update check's answer to the shelf, which records the new chapter counts of the
 * listed books. A response without an "updates" array changes nothing, and a failed request is
 * only logged, so the shelf's marks stay as they were.
 */
package com.selsaria.book.noverls.model.download;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to the shelf's update check: {"updates":[{"id":..,"chapter_count":..}]}.
 */
class UpdateCheckListener implements HttpCallback {

    final BookshelfSettings shelf;

    UpdateCheckListener(BookshelfSettings shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray updates = response.optJSONArray("updates");
        if (updates != null) {
            shelf.applyUpdates(updates);
        }
    }

    @Override
    public void onError(String message) {
        Logger.warn("check_update: " + message);
    }
}
