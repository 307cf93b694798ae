/*
 * Reports a shelf sync result. On success it runs the given ShelfSyncCallback2 and then shows a
 * success toast; on failure it shows only a failure toast. Either way the owner's dialog is
 * dismissed.
 */
package com.selsaria.book.noverls.utils;

import com.selsaria.book.noverls.read.BooleanCallback;

class ShelfSyncCallback implements BooleanCallback {
	final ShareSyncHelper owner;
	private final ShelfSyncCallback2 callback;
	
	ShelfSyncCallback(ShareSyncHelper shareSyncHelper, ShelfSyncCallback2 c) {
		owner = shareSyncHelper;
		callback = c;
	}

	@Override
	public void onResult(boolean t) {
		if (t) {
			callback.onSynced();
			owner.host.showToast("书架同步成功");
		} else {
			owner.host.showToast("书架同步失败");
		}
		UiUtils.dismissDialog(owner.host.dialog);
	}
}
