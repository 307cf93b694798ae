package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Backing out of the first load of a screen that has nothing to show yet leaves the screen.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

	private final Activity activity;

	LoadingCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
