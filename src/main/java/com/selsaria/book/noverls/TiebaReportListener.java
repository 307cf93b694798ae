package com.selsaria.book.noverls;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer to report_open_tieba.php: only logged, the user sees the forum either way.
 */
class TiebaReportListener implements HttpCallback {

	private final ActivityBookInfo activity;

	TiebaReportListener(ActivityBookInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Logger.log("tieba opened for " + activity.bookName + ": " + response.optInt("code", -1));
	}

	@Override
	public void onError(String message) {
		Logger.warn("report_open_tieba: " + message);
	}
}
