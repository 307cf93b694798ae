package com.selsaria.book.noverls.ui.statistics;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * Logs a click report that did not reach the server.
 */
class ClickReportListener implements HttpCallback {

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onError(String message) {
        Logger.warn("click report: " + message);
    }
}
