/*
 * Wraps the library's own InterstitialAd as an InterstitialAdAdapter. loadAd() creates a 300x250
 * ad from the ration's key and ad id, starts the load and registers a listener that records show,
 * fail and click statistics and forwards each event to the inherited listener. showAd, isShowing
 * and dismiss each return quietly when no ad has been loaded.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;

import com.fennelin.ecom.mads.Ad;
import com.fennelin.ecom.mads.AdListener;
import com.fennelin.ecom.mads.InterstitialAd;
import com.fennelin.ecom.mads.InterstitialRationItem;
import com.fennelin.ecom.mads.util.StatisticsUtils;

/**
 * 易搜联盟插屏广告适配器
 */
public class FennelinInterstitialAdapter extends InterstitialAdAdapter {

	/**
	 * Null until loadAd(); each load replaces it with a new instance.
	 */
	InterstitialAd interstitialAd;
	private Context context;
	InterstitialRationItem ration;

	/**
	 * 初始化插屏广告
	 */
	public FennelinInterstitialAdapter(Context context, InterstitialRationItem ration) {
		this.context = context;
		this.ration = ration;
	}

	@Override
	public void destroy() {}

	@Override
	public boolean isShowing() {
		// False before the first load and whenever the loaded ad is not on screen.
		return interstitialAd != null && interstitialAd.isShowing();
	}

	@Override
	public void loadAd() {
		// The ration key is the third constructor argument and the ration ad id becomes the idea
		// id.
		interstitialAd = new InterstitialAd(context, InterstitialAd.AdSize.SIZE_300x250, ration.getKey());
		interstitialAd.setIdeaId(ration.getAdId());
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onShowAd() {
				if (ration != null) {
					StatisticsUtils.recordShow(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onShowAd();
				}
			}

			@Override
			public void onReceiveAd(Ad arg0) {
				if (listener != null) {
					listener.onReceiveAd();
				}
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0) {
				if (ration != null) {
					StatisticsUtils.recordFail(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onFailedToReceiveAd();
				}
			}

			@Override
			public void onClick(Ad arg0) {
				if (ration != null) {
					StatisticsUtils.recordClick(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onClick();
				}
			}

			@Override
			public void onAdDismiss(Ad arg0) {
				if (listener != null) {
					listener.onAdDismiss();
				}
			}
		});
	}

	@Override
	public void showAd(Context context) {
		// A load that has not finished is skipped silently; nothing queues the show for later.
		if (interstitialAd != null && interstitialAd.isReady()) {
			interstitialAd.show(context);
		}
	}

	@Override
	public boolean dismiss() {
		// Returns true only when an on-screen ad was dismissed, so callers can tell whether
		// anything closed.
		if (interstitialAd != null && interstitialAd.isShowing()) {
			interstitialAd.dismiss();
			return true;
		}
		return false;
	}
}
