package com.selsaria.book.noverls.model.download;

import cn.cydevex.net.HttpListener;
import cn.cydevex.net.HttpTask;
import cn.cydevex.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to the shelf's update check: {"updates":[{"id":..,"chapter_count":..}]}.
 */
class UpdateCheckListener implements HttpListener {

    final BookshelfSettings shelf;

    UpdateCheckListener(BookshelfSettings shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onHttpResult(HttpTask task, boolean ok, String err, JSONObject data) {
        if (!ok) {
            Logger.warn("check_update: " + err);
            return;
        }
        JSONArray updates = data.optJSONArray("updates");
        if (updates != null) {
            shelf.applyUpdates(updates);
        }
    }
}
