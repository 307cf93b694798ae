package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.selsaria.book.noverls.application.AdConfigHolder;

/**
 * A GDT banner (the SDK is a stand-in: it has no ad) at the bottom of a screen, with the ids of
 * the app's ad command; it shows only while it holds an ad.
 */
public class BannerAdView extends FrameLayout {

	/**
	 * Loads the banner at once when load is true; a closable banner hides when the user closes it.
	 */
	public BannerAdView(Activity activity, boolean load, boolean closable, ViewGroup parent,
			RelativeLayout.LayoutParams params) {
		super(activity);
		setVisibility(View.GONE);
		parent.addView(this, params);
		AdConfigHolder config = AdConfigHolder.getInstance();
		if (load && config.getAdCommand() != null) {
			AdView adView = new AdView(activity, AdSize.BANNER, config.getAdCommand(), config.getAdContent());
			adView.setAdListener(new BannerListener(this, closable));
			addView(adView);
			adView.fetchAd(new AdRequest());
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
