package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;

/**
 * Closing the loading HUD of the book-lists tab shows the footer for what the list holds.
 */
class LoadCallback implements DialogInterface.OnCancelListener {

	private final ActivityRecommend activity;

	LoadCallback(ActivityRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.updateFooter();
	}
}
