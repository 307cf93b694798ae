/*
 * Ends a book request on ActivityApplyInclude, closing the loading dialog first. A code of 0
 * toasts thanks and finishes the screen. Any other code toasts the server's msg field, or a
 * default when it is absent, and leaves the form open. A network error toasts a retry hint.
 */
package com.selsaria.book.noverls;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * The answer to a request for a book: thanks and back on success, else the reason.
 */
class ReportListener implements HttpCallback {

	private final ActivityApplyInclude activity;

	ReportListener(ActivityApplyInclude activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity);
		if (response.optInt("code", -1) == 0) {
			Toast.makeText(activity, "提交成功，我们会尽快收录", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, response.optString("msg", "提交失败"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(String message) {
		LoadingDialog.dismiss(activity);
		Toast.makeText(activity, "网络错误，请检查后重试！", Toast.LENGTH_SHORT).show();
	}
}
