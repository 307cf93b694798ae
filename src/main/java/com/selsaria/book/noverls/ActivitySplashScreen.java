/*
 * Shows the splash layout and posts message 27 to a SplashHandler after a one-second delay; the
 * static instance points to the live activity from onCreate until onDestroy.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.os.Bundle;

public class ActivitySplashScreen extends Activity {
	
	static ActivitySplashScreen instance;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		instance = this;
		SplashHandler splashHandler = new SplashHandler();
        splashHandler.sendEmptyMessageDelayed(27, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
}
