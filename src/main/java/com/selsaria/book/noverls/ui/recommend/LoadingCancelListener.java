package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;

/**
 * Closing the HUD of a list's first books leaves the list.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

	private final ActivityRecommendInfo activity;

	LoadingCancelListener(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
