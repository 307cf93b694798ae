/*
 * Action callback that, when fired, has the shared ActivityStack shut the whole app down, using
 * the stored main activity's activity field.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.utils.ActionCallback;

class ActivityStackCallback implements ActionCallback {
	
	final BookMainActivity mainActivity;

	ActivityStackCallback(BookMainActivity a) {
		mainActivity = a;
	}

	@Override
	public void onAction() {
		ActivityStack.getInstance().exitApp(mainActivity.activity);
	}

}
