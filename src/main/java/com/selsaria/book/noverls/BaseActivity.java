package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The base of the main screen's tab pages (shelf, store, book lists, book club, entertainment): the
 * menu key opens and closes the main screen's menu, and a touch outside the open menu closes it.
 */
public class BaseActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && getParent() instanceof ActivityMain) {
			((ActivityMain) getParent()).toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() instanceof ActivityMain && ((ActivityMain) getParent()).handleMenuTouch(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
