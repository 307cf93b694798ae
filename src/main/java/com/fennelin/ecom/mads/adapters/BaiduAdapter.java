/*
 * Shows a banner from the Baidu mobads SDK inside the rotating AdSwitchLayout. A static block
 * copies the AdTargeting values into the SDK's AdSettings once, when the class loads. handle()
 * builds an AdViewWrapper around a new SDK AdView, pushes it into the layout at once and may
 * schedule the next rotation. The SDK then drives the adapter through AdViewListener: a ready ad
 * calls resetRollover, a shown ad passes the wrapper to removeViews and records a show, and a
 * failure records it, detaches the wrapper and asks the layout to roll over to another ration.
 * destroy() unhooks the listener so later SDK callbacks stop.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.RationItem;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.json.JSONObject;

/**
 * ration ID:2 百度联盟
 */
public class BaiduAdapter extends AdSwitchAdapter implements AdViewListener {
	/**
	 * Kept so destroy() and onAdFailed can unhook this adapter as the SDK listener; null before
	 * handle() and after destroy().
	 */
	private AdView adView;
	/**
	 * The container pushed into the layout; onAdReady makes it visible and onAdFailed removes it
	 * only while the layout is its parent.
	 */
	private AdViewWrapper adWrapper;

	public BaiduAdapter(AdSwitchLayout adLayout, RationItem ration) {
		super(adLayout, ration);
		LogUtils.d("BaiduAdapter", "Create BaiduAdapter");
	}

	/**
	 * 对百度平台进行广告智能匹配的一些设置
	 */
	static {
		// Runs once per class load, so values set on AdTargeting later are not resent from here;
		// each value is passed on only when present, and the two sets only when non-empty.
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
			// toArray fills and returns this array because it is sized to the set, so no second
			// array is allocated.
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
			// Any gender other than MALE or FEMALE leaves the SDK's sex setting untouched.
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

	/**
	 * Marks the adapter destroyed
	 */

	@Override
	public void destroy() {
		// Set first so onAdFailed and onAdReady, which check this flag, ignore callbacks that
		// arrive during or after teardown.
		destroyed = true;
		super.destroy();
		// 取消注册，防止destroy后仍然收到百度回调
		if (adView != null) {
			adView.setListener(null);
			adView = null;
		}
	}

	/**
	 * 实现抽象方法
	 */
	@Override
	public void handle(boolean isRollover) {
		// Layout and activity are both weakly held; if either has been collected, no view is
		// created and no rotation is scheduled.
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			Activity activity = adLayout.activityReference.get();
			if (activity != null) {
				adWrapper = new AdViewWrapper(activity, this);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				adWrapper.setTag("baidusdk");

				// 百度的广告数据
				AdView.setAppSid(activity, ration.getKey());
				AdView.setAppSec(activity, ration.getSecret());
				AdView view = new AdView(activity);
				adView = view;

				view.setListener(this);
				adWrapper.addView(view, params);

				// The wrapper is pushed right away, while FennelinAdapter pushes its wrapper only in
				// onShowAd.
				adLayout.pushSubView(adWrapper);
				// A rotation is queued only for rollover requests and only when the layout reports
				// a window; otherwise nothing is scheduled here.
				if (isRollover && adLayout.isHasWindow()) {
					adLayout.rotateThreadedDelayed();
				}

			}
		}
	}

	@Override
	public void onAdClick(JSONObject arg0) {
		// Each record call is followed by saveToFile, so every click triggers a save.
		if (ration != null) {
			// Every banner callback here and in FennelinAdapter passes 2 as the second argument; the
			// interstitial adapters pass 6.
			StatisticsUtils.recordClick(ration.getId(),
					2, ration.getPublisherId());
			StatisticsUtils.saveToFile();
		}
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			// 广告点击事件回调给应用层
			if (adLayout.getAdSwitchListener() != null) {
				adLayout.getAdSwitchListener().onClick();
			}
			Activity activity = adLayout.activityReference.get();
			if (activity != null && ration != null) {
				AdView.setAppSid(activity, ration.getKey());
				AdView.setAppSec(activity, ration.getSecret());
			}
		}
	}

	@Override
	public void onAdFailed(String errorMessage) {
		// Failures after destroy() are dropped, so a torn-down adapter never starts another
		// rollover.
		if (!destroyed) {
			// Unhooked first so this view sends no further callbacks while the layout moves on to
			// the next ration.
			if (adView != null) {
				adView.setListener(null);
			}
			if (ration != null) {
				StatisticsUtils.recordFail(ration.getId(),
						2, ration.getPublisherId());
				StatisticsUtils.saveToFile();
			}
			LogUtils.d("BaiduAdapter", errorMessage);
			AdSwitchLayout adLayout = layoutRef.get();
			if (adLayout != null) {
				// Removed only when the wrapper is a direct child of this layout; a wrapper held
				// elsewhere or already removed is left alone.
				if (adWrapper.getParent() == adLayout) {
					adLayout.removeView(adWrapper);
				}
				Activity activity = adLayout.activityReference.get();
				if (activity != null) {
					if (ration != null) {
						AdView.setAppSid(activity, ration.getKey());
						AdView.setAppSec(activity, ration.getSecret());
					}
					LogUtils.d("BaiduAdapter",
							"fetch ad error, and invoke rollvoer()."
									+ errorMessage);
					// Hands the failed ration back to the layout so it can pick another; this
					// happens only while the activity is still alive.
					adLayout.rollover(ration);
				}
			}
		}
	}

	@Override
	public void onAdReady(AdView view) {
		if (!destroyed) {
			AdSwitchLayout adLayout = layoutRef.get();
			if (adLayout != null) {

				// Makes the already pushed wrapper visible, then calls resetRollover on the
				// layout.
				adWrapper.setVisibility(View.VISIBLE);
				adLayout.resetRollover();
			}
		}
	}

	@Override
	public void onAdShow(JSONObject arg0) {
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			// Not gated on the destroyed flag, unlike the ready and failure callbacks, so it runs
			// even after destroy().
			adLayout.removeViews(adWrapper, 0L);
			if (ration != null) {
				StatisticsUtils.recordShow(ration.getId(),
						2, ration.getPublisherId());
				StatisticsUtils.saveToFile();
			}
			if (adLayout.getAdSwitchListener() != null) {
				adLayout.getAdSwitchListener().onShowAd();
			}
			LogUtils.d("BaiduAdapter", "广告展示");
			Activity activity = adLayout.activityReference.get();
			if (activity != null && ration != null) {
				AdView.setAppSid(activity, ration.getKey());
				AdView.setAppSec(activity, ration.getSecret());
			}
		}
	}

	@Override
	public void onAdSwitch() {
		// The SDK's switch event is what reaches the application as onReceiveAd; onAdReady does
		// not notify the application.
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			if (adLayout.getAdSwitchListener() != null) {
				adLayout.getAdSwitchListener().onReceiveAd();
			}
			LogUtils.d("BaiduAdapter", "广告接收");
		}
	}

	/**
	 * The video callbacks are empty; the banner adapter takes no action on them.
	 */
	@Override
	public void onVideoStart() {

	}

	@Override
	public void onVideoFinish() {

	}

	@Override
	public void onVideoClickAd() {

	}

	@Override
	public void onVideoClickClose() {

	}

	@Override
	public void onVideoClickReplay() {

	}

	@Override
	public void onVideoError() {

	}
}
