package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.read.BooleanCallback;

/**
 * The kept books were checked for new chapters (in place); the list shows them either way.
 */
class BookRefreshCallback implements BooleanCallback {

	final BookKeepActivity activity;

	BookRefreshCallback(BookKeepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (!result) {
			activity.showToast("网络不给力，更新失败");
		}
		activity.handler.sendEmptyMessage(0);
	}
}
