package com.selsaria.book.noverls;

import android.os.Looper;

/**
 * Started on its own thread once the Tieba SDK is set up: it then fills the detail page's Tieba
 * entry on the main thread.
 */
class TiebaCheckTask implements Runnable {

	private final ActivityBookInfo activity;

	TiebaCheckTask(ActivityBookInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		activity.tiebaTitle.setText(activity.bookName + "吧");
		activity.tiebaText.setText("进入贴吧，和书友一起聊《" + activity.bookName + "》");
	}
}
