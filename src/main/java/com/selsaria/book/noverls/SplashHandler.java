package com.selsaria.book.noverls;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 27, a second after the splash shows: the main screen opens and the splash closes.
 */
class SplashHandler extends Handler {

	SplashHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		ActivitySplashScreen splash = ActivitySplashScreen.instance;
		if (msg.what == 27 && splash != null) {
			splash.startActivity(new Intent(splash, ActivityMain.class));
			splash.finish();
		}
	}
}
