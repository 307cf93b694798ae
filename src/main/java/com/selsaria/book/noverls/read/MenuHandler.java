/*
 * Hides the reading activity's menu when message 1001 arrives, on the looper thread this handler
 * was created on; other codes do nothing.
 */
package com.selsaria.book.noverls.read;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {

	final ReadMenu menu;
	
	MenuHandler(ReadMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			menu.activity.getMenu().hide();
			break;
		default:
			break;
		}
	}
	
}
