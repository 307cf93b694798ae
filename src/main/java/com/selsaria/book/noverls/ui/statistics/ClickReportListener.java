package com.selsaria.book.noverls.ui.statistics;

import cn.cydevex.net.HttpListener;
import cn.cydevex.net.HttpTask;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * Logs a click report that did not reach the server.
 */
class ClickReportListener implements HttpListener {

    @Override
    public void onHttpResult(HttpTask task, boolean ok, String err, JSONObject data) {
        if (!ok) {
            Logger.warn("click report: " + err);
        }
    }
}
