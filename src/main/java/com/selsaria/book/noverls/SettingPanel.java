package com.selsaria.book.noverls;

import android.os.Handler;
import android.os.Message;

import com.selsaria.book.noverls.ad.GdtAdManager;

/**
 * The shelf's handler: message 9001 (re)starts the GDT ad of the list header.
 */
class SettingPanel extends Handler {

	private final ActivityBookList activity;

	SettingPanel(ActivityBookList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 9001 && !activity.isFinishing() && GdtAdManager.getInstance() != null)
			GdtAdManager.getInstance().resume();
	}
}
