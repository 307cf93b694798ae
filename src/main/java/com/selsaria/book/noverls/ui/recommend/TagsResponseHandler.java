/*
 * Callback of the tag request; both outcomes close the loading dialog first, then success shows
 * the parsed tags as buttons and failure shows a toast.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * The tags of the book-lists tab (query_recommend_tags.php), shown as buttons.
 */
class TagsResponseHandler implements HttpCallback {

	private final ActivityRecommend activity;

	TagsResponseHandler(ActivityRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity);
		activity.parseTags(response);
		// setTags reads tagNames after parseTags has handled the response.
		activity.tagButtons.setTags(activity.tagNames, false, null);
	}

	@Override
	public void onError(String message) {
		LoadingDialog.dismiss(activity);
		Toast.makeText(activity, "获取标签失败", Toast.LENGTH_SHORT).show();
	}
}
