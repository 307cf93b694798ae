package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;

/**
 * The long-press menu of a list in the book-lists tab: reports it.
 */
class ReportDialogListener implements DialogInterface.OnClickListener {

	private final ActivityRecommend activity;

	ReportDialogListener(ActivityRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.reportRecommend();
	}
}
