package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.read.BooleanCallback;

/**
 * The end of the main screen's opening sync: a shelf that was synced is read again.
 */
class ShelfSyncDoneCallback implements BooleanCallback {
	final ShelfSyncTask task;

	ShelfSyncDoneCallback(ShelfSyncTask task) {
		this.task = task;
	}

	@Override
	public void onResult(boolean synced) {
		if (synced) {
			task.mainActivity.refreshShelf();
		}
	}
}
