package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;

/**
 * Closing the HUD of more books shows the books so far.
 */
class LoadMoreCancelListener implements DialogInterface.OnCancelListener {

	private final ActivityRecommendInfo activity;

	LoadMoreCancelListener(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.refreshAdapter();
	}
}
