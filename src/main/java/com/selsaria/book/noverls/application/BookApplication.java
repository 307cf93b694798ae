/*
 * Application subclass that at start-up records itself as the global instance and loads the saved
 * countdown. It then sets up analytics, image loading and default online parameters, may post a
 * one-time notification, and requests an ad command. It also owns a repeating countdown timer that
 * CountdownTask ticks, and a throttle that refreshes online config at most once a minute.
 */
package com.selsaria.book.noverls.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selsaria.book.noverls.read.AdCommandRequest;
import com.selsaria.book.noverls.utils.AppConfig;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.StringUtil;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class BookApplication extends Application {

	public static boolean enabled = false;
	static BookApplication instance;
	public int launchCount = 0;
	private long lastConfigFetchTime = 0L;
	LocalBroadcastManager broadcastManager;
	public long startTime = 0L;
	public float defaultRatio = 0.0F;
	/**
	 * The 180 default is replaced in onCreate by the stored value.
	 */
	public int countdownSeconds = 180;
	public boolean countdownRunning = false;
	public Timer countdownTimer;
	public Map<String, Integer> counters;
	public String topActivityName;
	public boolean promptShown = false;

	public static BookApplication getInstance() {
		return instance;
	}

	private void showNotification() {
		MobclickAgent.updateOnlineConfig(this);
		String s = MobclickAgent.getConfigParams(this, "userNotification");
		// each distinct online message is shown only once
		if (!StringUtil.isEmpty(s) && !s.equals("0") && !ServiceLocator.getPrefManager().isNotificationShown(s)) {
			// The message is marked before the notification is built, so it counts as shown even
			// if posting fails.
			ServiceLocator.getPrefManager().markNotificationShown(s);
			Notification notification = new Notification(
					2130837786, "书城小说提醒您",
					System.currentTimeMillis());
			NotificationManager notificationmanager = (NotificationManager) getSystemService("notification");
			if (ServiceLocator.getPrefManager().isSoundEnabled()) {
				notification.defaults |= 1;
			}
			if (ServiceLocator.getPrefManager().isVibrateEnabled()) {
				notification.defaults |= 2;
				// Android vibrate pattern in milliseconds, alternating off and on: wait 0, vibrate
				// 100, pause 200, vibrate 300.
				notification.vibrate = (new long[] { 0L, 100L, 200L, 300L });
			}
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(0x4000000);
			notification.setLatestEventInfo(this, "书城小说提醒您", s, PendingIntent
					.getActivity(this, 0, intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE));
			notificationmanager.notify(1526355476, notification);
		}
	}
	/**
	 * Seeds the online parameters with default values through StringUtil; onCreate calls it once.
	 */
	public void setDefaultConfig() {
		StringUtil.initIntParam("bannerAd27", 2, AppConfig.sourceType);
		StringUtil.initIntParam("open_app_list", 1, 1);
		StringUtil.initStringParam("searchBookChannel", "MBES");
		StringUtil.initStringParam("typeBookChannel2", "C");
		StringUtil.initIntParam("openAdTime", 100, 10);
		StringUtil.initStringParam("newSearchBook", "花千骨;何以笙箫默;绝世唐门;傲世九重天;黑道特种兵;盗墓笔记;魔天记;我当道士那些年");
		StringUtil.initIntParam("update_version", 1000, AppConfig.loadCount);
		StringUtil.initIntParam("splash_space", 100, AppConfig.errorCount);
	}

	public void refreshConfigIfStale() {
		// First call always fetches, because lastConfigFetchTime starts at 0. For example, a call
		// 30 s after a fetch does nothing, and a call 61 s after one fetches again.
		if (System.currentTimeMillis() - lastConfigFetchTime > 60000L) {
			lastConfigFetchTime = System.currentTimeMillis();
			MobclickAgent.updateOnlineConfig(this);
			StringUtil.initIntParam("bannerAd27", 5, 2);
		}
	}

	public void startCountdown() {
		// Stopping first keeps at most one timer alive, so repeated starts never double the tick
		// rate.
		stopCountdown();
		countdownTimer = new Timer();
		// First tick after one second, then one every second.
		countdownTimer.schedule(new CountdownTask(this), 1000L, 1000L);
		countdownRunning = true;
	}

	public void stopCountdown() {
		// countdownRunning is cleared only when a timer existed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
			countdownRunning = false;
		}
	}

	@Override
	public void onCreate() {
		// Set first because ServiceLocator builds its managers from getInstance(), and
		// CountdownTask reads the static instance.
		instance = this;
		// Restores the remaining seconds saved by CountdownTask on each tick.
		countdownSeconds = ServiceLocator.getPrefManager().getCountdownSeconds();
		broadcastManager = LocalBroadcastManager
				.getInstance(BookApplication.this);
		startTime = System.currentTimeMillis();
		counters = new HashMap<String, Integer>();
		MultiProcessFlag.setMultiProcess(true);
		MobclickAgent.setDebugMode(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		MobclickAgent.updateOnlineConfig(this);
		ImageLoadUtil.initLoader(instance);
		setDefaultConfig();
		showNotification();
		new AdCommandRequest(instance)
				.fetch("http://m.ads-host.example/ad/get_scxs_ad_command.php");
	}
}
