/*
 * Shows a banner from the library's own AdView inside the rotating AdSwitchLayout. handle() builds
 * a wrapper and a screen-sized AdView for the layout's publisher id and the ration's ad id and
 * starts loading. A received ad calls resetRollover, a failure records it and hands the ration
 * back to the layout's rollover, and onShowAd puts the wrapper on screen and records the show.
 * destroy() detaches the listener, stops the web view and destroys the view.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdView;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.RationItem;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;

/**
 * ration ID:1
 */
public class FennelinAdapter extends AdSwitchAdapter implements
		AdListener {

	/**
	 * Null before handle() and after destroy(); clearing it makes a second destroy() skip the
	 * teardown block.
	 */
	private AdView adView;
	/**
	 * Built in handle() but pushed into the layout only from onShowAd.
	 */
	private AdViewWrapper adWrapper;

	public FennelinAdapter(AdSwitchLayout adLayout,
			RationItem ration) {
		super(adLayout, ration);
		LogUtils.d("FennelinAdapter", "Create FennelinAdapter");
	}

	@Override
	public void destroy() {
		// Set first so onFailedToReceiveAd and onReceiveAd ignore callbacks raised while the view
		// is being torn down.
		destroyed = true;
		
		if(adView != null) {
			adView.setAdListener(null);
			// Loading is stopped on the view's web view before the view itself is destroyed.
			adView.webView.stopLoading();
			adView.destroy();
			adView = null;
		}
		LogUtils.d("FennelinAdapter", "FennelinAdapter destoryed");
	}

	/**
	 * 实现抽象方法
	 */
	@Override
	public void handle(boolean isRollover) {
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			Activity activity = adLayout.activityReference.get();
			if (activity != null) {
				adWrapper = new AdViewWrapper(activity, this);

				// Index 0 and 1 of getScreenSizes() become width and height, so the banner is
				// sized to the reported screen rather than wrapping its content.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						AdEnvironment.getScreenSizes()[0],
						AdEnvironment.getScreenSizes()[1]);

				adWrapper.setTag("fennelin");

				// 易搜联盟广告数据
				adView = new AdView(activity, AdView.AdViewType.BANNER,
						adLayout.getPublisherId());
				// The publisher id comes from the layout while the ad id comes from the ration.
				adView.setIdeaId(ration.getAdId());
				adView.setAdListener(this);
				// Loading starts before the view joins the wrapper, and the wrapper is not yet in
				// the layout.
				adView.loadAd();
				adWrapper.addView(adView, params);

				if (isRollover && adLayout.isHasWindow()) {
					adLayout.rotateThreadedDelayed();
				}
			}
		}
	}

	@Override
	public void onClick(Ad ad) {
		if (ration != null) {
			StatisticsUtils.recordClick(ration.getId(),
					2,  ration.getPublisherId());
			StatisticsUtils.saveToFile();
		}
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null && adLayout.getAdSwitchListener() != null) {
			adLayout.getAdSwitchListener().onClick();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
		if (!destroyed) {
			// The listener is cleared on the Ad passed in, so that ad sends no more callbacks
			// before rollover.
			ad.setAdListener(null);
			// 易搜不回调给开发者
			// 发送广告失败请求
			if (ration != null) {
				StatisticsUtils.recordFail(ration.getId(),
						2,  ration.getPublisherId());
				StatisticsUtils.saveToFile();
			}
			AdSwitchLayout adLayout = layoutRef.get();
			if (adLayout != null) {
				LogUtils.d("FennelinAdapter",
						"fetch ad error, and invoke rollvoer().");
				// Unlike the Baidu adapter, rollover here does not depend on the activity still
				// being alive.
				adLayout.rollover(ration);
			}
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		if (!destroyed) {
			AdSwitchLayout adLayout = layoutRef.get();
			if (adLayout != null) {
				if (adLayout.getAdSwitchListener() != null) {
					adLayout.getAdSwitchListener().onReceiveAd();
				}
				// Only an AdView resets the rollover; any other Ad type is logged and leaves
				// rotation state as it was, although the application was already notified.
				if (!(ad instanceof AdView)) {
					LogUtils.i("invalid AdView", "");
				} else {
					adLayout.resetRollover();
				}
			}
		}
	}

	@Override
	public void onShowAd() {
		AdSwitchLayout adLayout = layoutRef.get();
		if (adLayout != null) {
			// The wrapper enters the layout here, then is passed to removeViews; this callback
			// does not check the destroyed flag.
			adLayout.pushSubView(adWrapper);
			adLayout.removeViews(adWrapper, 0L);
			if (ration != null ) {
				StatisticsUtils.recordShow(ration.getId(),
						2,  ration.getPublisherId());
				StatisticsUtils.saveToFile();
			}
			if (adLayout.getAdSwitchListener() != null) {
				adLayout.getAdSwitchListener().onShowAd();
			}
		}
	}
	
	/**
	 * Dismissal needs no handling for a banner.
	 */
	@Override
	public void onAdDismiss(Ad ad) {

	}
}
