package com.selsaria.book.noverls;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.Reader;

/**
 * The download confirmation away from Wi-Fi, said yes to: the main screen's downloads the whole
 * shelf, the detail screen's its book.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private final ActivityBookInfo bookInfo;

	DownloadConfirmListener(ActivityMain main) {
		bookInfo = null;
	}

	DownloadConfirmListener(ActivityBookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (bookInfo != null) {
			bookInfo.doDownload();
		} else {
			Reader.getAppCallback().getBookManager().downloadAllBooks();
		}
	}
}
