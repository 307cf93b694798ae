/*
 * Handler that takes a Platform from each message's obj and passes it to
 * ShareSyncHelper.handlePlatform on the handler's thread.
 */
package com.selsaria.book.noverls.utils;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class PlatformHandler extends Handler {
	final ShareSyncHelper owner;

	PlatformHandler(ShareSyncHelper shareSyncHelper) {
		owner = shareSyncHelper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cast requires every message sent here to carry a Platform or null.
		Platform p = (Platform) msg.obj;
		owner.handlePlatform(p);
	}
}
