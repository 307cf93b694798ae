package com.selsaria.book.noverls.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.selsaria.book.noverls.R;

/**
 * The shelf's Tencent GDT ad (the SDK is a stand-in: it has no ad): one ad view, fetched again
 * every refresh interval through the screen's handler (message 9001).
 */
public class GdtAdManager {

	private static GdtAdManager instance;

	private final AdView adView;
	private final Handler handler;
	private long refreshInterval;

	private GdtAdManager(Activity activity, Handler handler, String appId, String posId) {
		this.handler = handler;
		adView = new AdView(activity, AdSize.BANNER, appId, posId);
	}

	public static void init(Activity activity, Handler handler, String appId, String posId) {
		instance = new GdtAdManager(activity, handler, appId, posId);
	}

	public static GdtAdManager getInstance() {
		return instance;
	}

	public void setRefreshInterval(long refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	/**
	 * Puts the ad view into the ad layout.
	 */
	public void bindView(View view) {
		((ViewGroup) view.findViewById(R.id.gdtAdContainer)).addView(adView);
	}

	public void setListener(AbstractBannerADListener listener) {
		adView.setAdListener(listener);
	}

	/**
	 * Fetches an ad now and again after the refresh interval.
	 */
	public void resume() {
		adView.fetchAd(new AdRequest());
		handler.removeMessages(9001);
		if (refreshInterval > 0)
			handler.sendEmptyMessageDelayed(9001, refreshInterval);
	}
}
