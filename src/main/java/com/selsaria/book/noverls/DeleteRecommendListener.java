/*
 * Whatever item is picked, closes the menu and deletes the user's own list whose id the activity
 * stored as selected; which is ignored.
 */
package com.selsaria.book.noverls;

import android.content.DialogInterface;

/**
 * The long-press menu of one's own list: deletes it.
 */
class DeleteRecommendListener implements DialogInterface.OnClickListener {

	private final ActivityMyRecommendlist activity;

	DeleteRecommendListener(ActivityMyRecommendlist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.myRecommends.getMyList().delete(activity.selectedRecommendId);
	}
}
