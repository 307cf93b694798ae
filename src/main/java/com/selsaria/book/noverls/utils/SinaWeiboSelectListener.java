/*
 * Action callback that starts Sina Weibo authorization through the owning ShareSyncHelper.
 */
package com.selsaria.book.noverls.utils;

import cn.sharesdk.sina.weibo.SinaWeibo;

class SinaWeiboSelectListener implements ActionCallback {
	final ShareSyncHelper owner;

	SinaWeiboSelectListener(ShareSyncHelper shareSyncHelper) {
		owner = shareSyncHelper;
	}

	@Override
	public void onAction() {
		owner.authorize(SinaWeibo.NAME);
	}
}
