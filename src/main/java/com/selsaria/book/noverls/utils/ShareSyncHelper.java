package com.selsaria.book.noverls.utils;

import android.os.Handler;

import com.melneza.bookcatch.BookSync;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.entity.UserInfo;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * The account of a screen: signs in through QZone or Sina Weibo (ShareSDK, a stand-in here),
 * registers that user with the user server and syncs the shelf through the screen's reader; logs
 * out. The platform answers on its own thread; PlatformHandler brings it to the main thread.
 */
public class ShareSyncHelper implements PlatformActionListener {

	final BaseActivity host;
	DoneCallback loginCallback;
	private final Handler handler = new PlatformHandler(this);

	public ShareSyncHelper(BaseActivity host) {
		this.host = host;
	}

	public boolean isLoggedIn() {
		return BookSync.isLogin();
	}

	/** The signed-in user, or null. */
	public UserInfo getUserInfo() {
		Platform platform = ShareSDK.getPlatform(host,
				ServiceLocator.getPrefManager().getLoginType() == 0 ? QZone.NAME : SinaWeibo.NAME);
		if (!isLoggedIn() || !platform.isValid()) {
			return null;
		}
		return new UserInfo(platform.getDb().getUserName(), platform.getDb().getUserIcon());
	}

	/** Asks for the platform to sign in with; the callback runs after the shelf is synced. */
	public void login(DoneCallback callback) {
		loginCallback = callback;
		UiUtils.showConfirmDialog(host, "请选择登录方式", "QQ登录", "微博登录", true,
				new QZoneSelectListener(this), new SinaWeiboSelectListener(this));
	}

	void authorize(String platformName) {
		Platform platform = ShareSDK.getPlatform(host, platformName);
		platform.setPlatformActionListener(this);
		platform.authorize();
	}

	/** On the main thread: registers and syncs a signed-in platform user. */
	void handlePlatform(Platform platform) {
		if (!platform.isValid()) {
			host.showToast("授权失败");
			return;
		}
		host.dialog = UiUtils.showLoadingDialog(host.dialog, host);
		host.reader.registerAndSync(QZone.NAME.equals(platform.getName()) ? BookSync.AuthChannel.QQ
				: BookSync.AuthChannel.WEIBO, platform.getDb().getUserId(), new QZoneLoginCallback(this, platform));
	}

	/** Forgets the platforms' users, after a sign-in that did not reach the server. */
	void resetLogin() {
		ShareSDK.getPlatform(host, QZone.NAME).removeAccount();
		ShareSDK.getPlatform(host, SinaWeibo.NAME).removeAccount();
	}

	/** Syncs the shelf; the callback runs when it worked. */
	public void refresh(ShelfSyncCallback2 callback) {
		host.dialog = UiUtils.showLoadingDialog(host.dialog, host);
		host.reader.sync(new ShelfSyncCallback(this, callback));
	}

	/** Signs out of the platform; the callback then ends the account (sync and logout). */
	public void logout(ShelfSyncCallback2 callback) {
		resetLogin();
		callback.onSynced();
	}

	/** Logs out here without syncing: the user and the synced books leave this device. */
	public void clearLogin() {
		BookSync.logout();
		resetLogin();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		handler.sendMessage(handler.obtainMessage(0, platform));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendMessage(handler.obtainMessage(0, platform));
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendMessage(handler.obtainMessage(0, platform));
	}
}
