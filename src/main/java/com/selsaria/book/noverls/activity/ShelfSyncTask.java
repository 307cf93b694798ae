package com.selsaria.book.noverls.activity;

import java.util.TimerTask;

/**
 * The shelf sync a logged-in user's main screen runs when it opens, so books kept on the server
 * come onto this shelf; a new login cancels it (its own sync has run).
 */
class ShelfSyncTask extends TimerTask {
	final BookMainActivity mainActivity;

	ShelfSyncTask(BookMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		mainActivity.reader.sync(new ShelfSyncDoneCallback(this));
	}
}
