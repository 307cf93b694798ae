package com.selsaria.book.noverls;

import android.content.DialogInterface;

/**
 * "确定" of the download-all question: every shelf book is downloaded.
 */
class NextPageCallback implements DialogInterface.OnClickListener {

	private final ActivityBookList activity;

	NextPageCallback(ActivityBookList activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.bookManager.downloadAllBooks();
	}
}
