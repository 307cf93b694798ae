/*
 * Ends BookDetailActivity's loading: the dialog closes whatever the outcome, then the details
 * show, or a toast reports failure when desc is null.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.read.BookDescCallback;

class DetailLoadCallback implements BookDescCallback {
	final BookDetailActivity activity;

	DetailLoadCallback(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BookDesc desc) {
		activity.dismissDialog();
		if (desc != null) {
			activity.show(desc);
		} else {
			activity.showToast("获取书籍失败");
		}
	}
}
