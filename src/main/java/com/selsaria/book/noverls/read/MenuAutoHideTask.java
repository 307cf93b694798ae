/*
 * Posts message 1001 from the timer's thread to the menu handler, which hides the menu on its own
 * thread.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import java.util.TimerTask;

class MenuAutoHideTask extends TimerTask {

	final ReadMenu menu;
	
	MenuAutoHideTask(ReadMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1001;
		menu.handler.sendMessage(msg);
	}
}
