package com.selsaria.book.noverls;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer of the ad command: the GDT ids of the shelf's header ad.
 */
class DrawMode implements HttpCallback {

	private final ActivityBookList activity;

	DrawMode(ActivityBookList activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		String appId = response.optString("gdt_app_id");
		String posId = response.optString("gdt_native_pos_id");
		if (appId.length() > 0 && posId.length() > 0 && !activity.isFinishing())
			activity.showGdtAd(activity.getLayoutInflater(), appId, posId);
	}

	@Override
	public void onError(String message) {
		Logger.warn("ad command: " + message);
	}
}
