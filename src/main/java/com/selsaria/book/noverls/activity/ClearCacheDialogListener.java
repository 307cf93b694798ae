/*
 * Click handler for a dialog button: it cancels the dialog, then refreshes through cacheCleaner if
 * already logged in, or starts a login otherwise.
 */
package com.selsaria.book.noverls.activity;

import android.app.Dialog;
import android.view.View;

class ClearCacheDialogListener implements View.OnClickListener {
	
	private final Dialog dialog;
	final BookMainActivity mainActivity;

	ClearCacheDialogListener(BookMainActivity a, Dialog d) {
		mainActivity = a;
		dialog = d;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
		// Each branch passes a different callback, so after a refresh or after a login the shelf
		// is reloaded.
		if (mainActivity.cacheCleaner.isLoggedIn()) {
			mainActivity.cacheCleaner.refresh(new ClearCacheRefreshCallback(this));
		} else {
			mainActivity.cacheCleaner.login(new ClearCacheStopCallback(this));
		}
	}
}
