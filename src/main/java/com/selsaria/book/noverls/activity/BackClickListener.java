/*
 * Closes the given BaseActivity through finishWithTransition when clicked.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithTransition();
	}
}
