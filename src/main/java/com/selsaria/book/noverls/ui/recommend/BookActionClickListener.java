package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;

/**
 * The owner's long-press menu of a book: 0 removes it from the list, 1 changes its reason.
 */
class BookActionClickListener implements DialogInterface.OnClickListener {

	private final ActivityRecommendInfo activity;

	BookActionClickListener(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			activity.recommend.removeBook(activity.longClickPosition);
		} else {
			activity.showDialog(ActivityRecommendInfo.DIALOG_ADD_BOOK_TO_RECOMMEND);
		}
	}
}
