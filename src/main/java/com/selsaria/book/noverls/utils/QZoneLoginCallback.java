/*
 * Handles a login sync result for one platform. On success it records the login type, runs the
 * owner's login callback, awards points when sign-in is newly marked, and toasts. On failure it
 * resets the login. The owner's dialog is dismissed in both cases.
 */
package com.selsaria.book.noverls.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.BooleanCallback;

class QZoneLoginCallback implements BooleanCallback {
	final ShareSyncHelper owner;
	private final Platform platform;
	
	QZoneLoginCallback(ShareSyncHelper shareSyncHelper, Platform p) {
		owner = shareSyncHelper;
		platform = p;
	}

	@Override
	public void onResult(boolean t) {
		if (t) {
			ServiceLocator.getPrefManager().setLoginType(
					platform.getName() == QZone.NAME ? 0 : 1);
			if (owner.loginCallback != null)
				owner.loginCallback.onDone();//登陆的回调
			if (owner.host.reader.markSignedIn())// 设为已签到
				ServiceLocator.getPrefManager().setScore(ServiceLocator.getPrefManager().getScore() + 10);
			owner.host.showToast("登录同步成功");
		} else {
			owner.resetLogin();
			owner.host.showToast("登录同步失败");
		}
		UiUtils.dismissDialog(owner.host.dialog);
	}
}
