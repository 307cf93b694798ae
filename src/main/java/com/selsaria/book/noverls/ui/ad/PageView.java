/*
 * Only logs the result of the report_open_tieba.php request: the code field on a response, the
 * message on an error. Nothing is passed back to the panel.
 */
package com.selsaria.book.noverls.ui.ad;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer of report_open_tieba.php, which the panel does not wait for.
 */
class PageView implements HttpCallback {

    final ViewLastPageAd panel;

    PageView(ViewLastPageAd panel) {
        this.panel = panel;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing code logs as 0.
        Logger.info("report_open_tieba: " + response.optInt("code"));
    }

    @Override
    public void onError(String message) {
        Logger.warn("report_open_tieba: " + message);
    }
}
