/*
 * Handles the tag query's reply on ActivityEditTag. The loading dialog closes, parseTags fills
 * commonTags from the JSON, and then commonTagList is redrawn from it without delete marks. A
 * network error only toasts.
 */
package com.selsaria.book.noverls;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * The common tags of query_recommend_tags.php, shown under the selected ones.
 */
class TagQueryCallback implements HttpCallback {

	private final ActivityEditTag activity;

	TagQueryCallback(ActivityEditTag activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity);
		activity.parseTags(response);
		activity.commonTagList.setTags(activity.commonTags, false, null);
	}

	@Override
	public void onError(String message) {
		LoadingDialog.dismiss(activity);
		Toast.makeText(activity, "获取标签失败", Toast.LENGTH_SHORT).show();
	}
}
