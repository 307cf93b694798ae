/*
 * When the refresh reports it has synced, reloads the shelf through BookMainActivity.getInstance()
 * rather than through the stored listener.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ShelfSyncCallback2;

class ClearCacheRefreshCallback implements ShelfSyncCallback2 {
	
	final ClearCacheDialogListener listener;

	ClearCacheRefreshCallback(ClearCacheDialogListener l) {
		listener = l;
	}

	@Override
	public void onSynced() {
		BookMainActivity.getInstance().refreshShelf();
	}
}
