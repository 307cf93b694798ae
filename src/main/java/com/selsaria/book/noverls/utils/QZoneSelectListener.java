/*
 * Action callback that starts QZone authorization through the owning ShareSyncHelper.
 */
package com.selsaria.book.noverls.utils;

import cn.sharesdk.tencent.qzone.QZone;

class QZoneSelectListener implements ActionCallback {
	final ShareSyncHelper owner;

	QZoneSelectListener(ShareSyncHelper shareSyncHelper) {
		owner = shareSyncHelper;
	}

	@Override
	public void onAction() {
		owner.authorize(QZone.NAME);
	}
}
