package com.selsaria.book.noverls;

import android.view.View;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Shows the banner while it has an ad, hides it when there is none or the user closes it.
 */
class BannerListener extends AbstractBannerADListener {

	private final BannerAdView banner;
	private final boolean closable;

	BannerListener(BannerAdView banner, boolean closable) {
		this.banner = banner;
		this.closable = closable;
	}

	@Override
	public void onNoAD(int code) {
		banner.setVisibility(View.GONE);
	}

	@Override
	public void onADReceiv() {
		banner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onADClosed() {
		if (closable)
			banner.setVisibility(View.GONE);
	}
}
