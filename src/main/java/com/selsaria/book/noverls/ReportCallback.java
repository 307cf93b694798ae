/*
 * Closes the loading dialog and toasts the outcome of a report. Only a JSON code of 0 counts as
 * success. Any other code, a missing code (read as -1) or a network error shows the failure toast.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import org.json.JSONObject;

/**
 * The answer to a book list's report (user_report_recommend.php).
 */
public class ReportCallback implements HttpCallback {

	private final Activity activity;

	public ReportCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialog.dismiss(activity);
		boolean ok = response.optInt("code", -1) == 0;
		Toast.makeText(activity, ok ? "举报成功" : "举报失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(String message) {
		LoadingDialog.dismiss(activity);
		Toast.makeText(activity, "举报失败", Toast.LENGTH_SHORT).show();
	}
}
