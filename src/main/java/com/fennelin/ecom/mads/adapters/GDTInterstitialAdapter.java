/*
 * Adapts the com.qq.e.ads InterstitialAd to InterstitialAdAdapter. loadAd() builds the ad from the
 * ration's key and position id, registers a listener that records statistics, forwards events to
 * the inherited listener and sets adReceived when an ad arrives, then starts the load. showAd()
 * opens the popup only after that flag is set, and dismiss() closes the popup whenever an ad
 * object exists.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;

import com.fennelin.ecom.mads.InterstitialRationItem;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

/**
 * 广点通插屏广告适配器
 */
public class GDTInterstitialAdapter extends InterstitialAdAdapter {
	private Context context;
	InterstitialRationItem ration;
	private InterstitialAd interstitialAd;
	/**
	 * Set by onAdReceive and not reset by the code shown, so once any load succeeds showAd stays
	 * enabled through later loadAd() calls.
	 */
	boolean adReceived = false;

	public GDTInterstitialAdapter(Context context, InterstitialRationItem ration) {
		this.context = context;
		this.ration = ration;
		LogUtils.d("GDTInterstitialAdapter", "Construct GDTInterstitialAdapter");
	}

	@Override
	public void destroy() {
	}

	@Override
	public void loadAd() {
		// The context given to the constructor must be an Activity, since it is cast here.
		interstitialAd = new InterstitialAd((Activity) context, ration.getKey(), ration.getPositionId());
		interstitialAd.setAdListener(new InterstitialAdListener() {

			// The int variant does nothing; only the no-argument onFail records the failure and
			// notifies the listener.
			public void onFail(int arg0) {
				
			}
			public void onFail() {
				if (ration != null) {
					StatisticsUtils.recordFail(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				LogUtils.d("GDTInterstitialAdapter", "GDTInterstitialAd loadAd failed");
				if (listener != null) {
					listener.onFailedToReceiveAd();
				}
			}

			// Exposure is what counts as a show, both for statistics and for the listener's
			// onShowAd.
			public void onExposure() {
				if (ration != null) {
					StatisticsUtils.recordShow(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onShowAd();
				}
			}

			public void onClicked() {
				if (ration != null) {
					StatisticsUtils.recordClick(ration.getId(), 6,
							ration.getPublisherId());
					StatisticsUtils.saveToFile();
				}
				if (listener != null) {
					listener.onClick();
				}
			}

			public void onAdReceive() {
				LogUtils.d("GDTInterstitialAdapter", "GDTInterstitialAd onAdReceive");
				adReceived = true;
				if (listener != null) {
					listener.onReceiveAd();
				}
			}

			// Going back from the ad is forwarded to the application as a dismissal.
			public void onBack() {
				LogUtils.d("GDTInterstitialAdapter", "GDTInterstitialAd onBack");
				if (listener != null) {
					listener.onAdDismiss();
				}

			}

		});
		interstitialAd.loadAd();
	}

	@Override
	public void showAd(Context context) {
		if (interstitialAd == null) {
			LogUtils.d("GDTInterstitialAdapter", "Ad is not ready,can not show!!!");
			return;
		}
		// An ad not yet received is skipped without a log, unlike the null case above.
		if (adReceived) {
			interstitialAd.showAsPopupWindown();

		}
	}

	@Override
	public boolean dismiss() {
		// Returns true whenever an ad object exists, open or not; with none, the superclass result
		// is returned.
		if (interstitialAd != null) {
			interstitialAd.closePopupWindow();
			return true;
		}
		return super.dismiss();
	}
}
