package com.selsaria.book.noverls.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the main screen's tabs on the page shown.
 */
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BookMainActivity activity;

	MainPageChangeListener(BookMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
