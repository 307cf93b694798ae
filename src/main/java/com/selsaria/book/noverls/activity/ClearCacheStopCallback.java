/*
 * Completion callback for the login path: cancels the listener's main activity sync task when one
 * exists, then reloads the shelf on the singleton main activity.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.DoneCallback;

class ClearCacheStopCallback implements DoneCallback {

	final ClearCacheDialogListener listener;

	ClearCacheStopCallback(ClearCacheDialogListener ccdl) {
		listener = ccdl;
	}

	@Override
	public void onDone() {
		if (listener.mainActivity.syncTask != null) {
			listener.mainActivity.syncTask.cancel();
		}
		BookMainActivity.getInstance().refreshShelf();
	}
}
