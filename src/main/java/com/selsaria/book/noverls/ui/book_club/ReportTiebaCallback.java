/*
 * Only logs the outcome of the Tieba report request: the response's code field, or the error
 * message. Nothing is shown to the user.
 */
package com.selsaria.book.noverls.ui.book_club;

import org.json.JSONObject;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

/**
 * The answer of report_open_tieba.php, which the page does not need.
 */
public class ReportTiebaCallback implements HttpCallback {

    public ReportTiebaCallback(ActivityBookClubInfo activity) {
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt yields 0 when code is missing.
        Logger.log("report_open_tieba: " + response.optInt("code"));
    }

    @Override
    public void onError(String message) {
        Logger.warn("report_open_tieba: " + message);
    }
}
