package com.selsaria.book.noverls;

import android.app.Activity;
import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer to a chapter error report (user_report_book_issue.php): on success the report screen
 * closes with RESULT_OK, else it stays so the user can send again.
 */
class ReportErrorCallback implements HttpCallback {

	private final Activity activity;

	ReportErrorCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity);
		if (response.optInt("code", -1) == 0) {
			Toast.makeText(activity, "提交成功，谢谢您的反馈", Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(String message) {
		Logger.warn("report issue: " + message);
		LoadingDialog.dismiss(activity);
		Toast.makeText(activity, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
