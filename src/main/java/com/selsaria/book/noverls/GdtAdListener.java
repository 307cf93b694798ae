package com.selsaria.book.noverls;

import android.view.View;

import com.qq.e.ads.banner.AbstractBannerADListener;

/**
 * Shows the header's ad space only while GDT has an ad.
 */
class GdtAdListener extends AbstractBannerADListener {

	private final ActivityBookList activity;

	GdtAdListener(ActivityBookList activity) {
		this.activity = activity;
	}

	@Override
	public void onNoAD(int code) {
		activity.searchHeader.findViewById(R.id.ads).setVisibility(View.GONE);
	}

	@Override
	public void onADReceiv() {
		activity.searchHeader.findViewById(R.id.ads).setVisibility(View.VISIBLE);
	}
}
