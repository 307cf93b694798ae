package com.selsaria.book.noverls;

import android.content.DialogInterface;

/**
 * The long-press menu of a tag's list: reports it.
 */
class ReportDialogClickListener implements DialogInterface.OnClickListener {

	private final ActivityTagRecommendList activity;

	ReportDialogClickListener(ActivityTagRecommendList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.reportRecommend();
	}
}
