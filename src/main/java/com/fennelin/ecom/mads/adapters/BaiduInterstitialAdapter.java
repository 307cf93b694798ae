/*
 * Loads and shows a Baidu SDK interstitial for an InterstitialRationItem. Its static block copies
 * the AdTargeting values into AdSettings in the same way as the banner adapter. loadAd() sets the
 * sid and secret from the ration, creates a fresh InterstitialAd, registers a listener that
 * records fail, show and click statistics and forwards each event to the inherited listener, then
 * starts the request. showAd() displays the ad only once the SDK reports it ready.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.InterstitialRationItem;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class BaiduInterstitialAdapter extends InterstitialAdAdapter {

	private Context context;
	/**
	 * Replaced on each loadAd(), so only the latest request can be shown; null until the first
	 * load.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Set in the constructor; the anonymous listener reads it whenever it records statistics.
	 */
	InterstitialRationItem ration;

	static {
		// AdSettings receives whatever this block or the banner adapter's block sets, in the order
		// the classes load; values go out only when present, sets only when non-empty.
		Date birthday = AdTargeting.getBirthday();
		if (birthday != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(birthday);
			AdSettings.setBirthday(calendar);
		}
		String city = AdTargeting.getCity();
		if (city != null)
			AdSettings.setCity(city);
		Set<String> hobbies = AdTargeting.getHobbies();
		if (hobbies != null && hobbies.size() > 0) {
			String[] hs = new String[hobbies.size()];
			AdSettings.setHob(hobbies.toArray(hs));
		}
		Set<String> keywordSet = AdTargeting.getKeywords();
		if (keywordSet != null && keywordSet.size() > 0) {
			String[] words = new String[keywordSet.size()];
			AdSettings.setKey(keywordSet.toArray(words));
		}
		AdTargeting.Gender gender = AdTargeting.getGender();
		if (gender != null) {
			if (gender == AdTargeting.Gender.MALE) {
				AdSettings.setSex(AdSettings.Sex.MALE);
			} else if (gender == AdTargeting.Gender.FEMALE) {
				AdSettings.setSex(AdSettings.Sex.FEMALE);
			}
		}
		String zip = AdTargeting.getZip();
		if (zip != null)
			AdSettings.setZip(zip);
	}

	public BaiduInterstitialAdapter(Context context, InterstitialRationItem ration) {
		this.context = context;
		this.ration = ration;
		LogUtils.d("BaiduInterstitialAdapter",
				"Create BaiduInterstitialAdapter");
	}

	/**
	 * Nothing is released; the InterstitialAd and its listener stay referenced until the adapter
	 * itself is dropped.
	 */
	@Override
	public void destroy() {

	}

	@Override
	public void loadAd() {
		LogUtils.d("BaiduInterstitialAdapter", "load ad.");
		// As in the banner adapter, sid and secret are set on the SDK class before the ad object
		// is built.
		InterstitialAd.setAppSid(context, ration.getKey());
		InterstitialAd.setAppSec(context, ration.getSecret());
		// The listener is attached on the next statement, before loadAd() starts the request.
		interstitialAd = new InterstitialAd(context, AdSize.VideoSwitch, null);

		// 广告请求监听器，可以监听到广告数据返回、广告展现、广告点击等信息回调
		interstitialAd.setListener(new InterstitialAdListener() {
			// 广告数据请求成功
			@Override
			public void onAdReady() {
				LogUtils.d("BaiduInterstitialAdapter", "onAdReady");
				// listener comes from InterstitialAdAdapter and may be null, so every callback
				// checks it before forwarding.
				if (listener != null) {
					listener.onReceiveAd();
				}
			}

			@Override
			public void onAdFailed(String arg0) {
				// The failure is recorded and saved before the application listener is told.
				if (ration != null) {
					StatisticsUtils.recordFail(ration.getId(),
							6, ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				LogUtils.d("BaiduInterstitialAdapter", "onAdFailed" + arg0);
				if (listener != null) {
					listener.onFailedToReceiveAd();
				}
			}

			@Override
			public void onAdPresent() {
				if (ration != null) {
					StatisticsUtils.recordShow(ration.getId(),
							6, ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onShowAd();
				}
			}

			@Override
			public void onAdDismissed() {
				LogUtils.d("BaiduInterstitialAdapter", "onAdDismissed");
				if (listener != null) {
					listener.onAdDismiss();
				}
			}

			// 广告被点击
			@Override
			public void onAdClick(InterstitialAd arg0) {
				if (ration != null) {
					StatisticsUtils.recordClick(ration.getId(),
							6, ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				LogUtils.d("BaiduInterstitialAdapter", "onAdClick");
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		interstitialAd.loadAd();
	}

	@Override
	public void showAd(Context context) {
		// Calling showAd before any loadAd() only logs and returns.
		if (interstitialAd == null) {
			LogUtils.d("BaiduInterstitialAdapter", "Ad is not ready, please load ad first!！");
			return;
		}
		// An ad that is loaded but not yet ready is skipped, though the log line below still runs;
		// the context passed in must be an Activity for the cast below.
		if (interstitialAd.isAdReady()) {
			// 调用showAd方法展示视频切换类型的广告效果
			interstitialAd.showAd((Activity) context);
		}
		LogUtils.d("BaiduInterstitialAdapter", "show ad.");
	}

}
