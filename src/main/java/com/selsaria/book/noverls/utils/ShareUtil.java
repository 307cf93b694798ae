package com.selsaria.book.noverls.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Shares the app: the system's share sheet with a line about it.
 */
public class ShareUtil {

	/** anchor: the screen the share is offered over. */
	public static void share(Activity activity, View anchor) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "看小说必备，免费好书随时读：market://details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
