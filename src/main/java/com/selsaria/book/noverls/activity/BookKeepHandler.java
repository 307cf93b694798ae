package com.selsaria.book.noverls.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: the kept books are loaded; the list shows them and the refresh ends.
 */
class BookKeepHandler extends Handler {

	final BookKeepActivity activity;

	BookKeepHandler(BookKeepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.adapter.notifyDataSetChanged();
			activity.listView.onRefreshComplete();
		}
	}
}
