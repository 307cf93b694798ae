package com.selsaria.book.noverls;

import com.selsaria.book.noverls.model.user.RecommendChangeListener;

/**
 * Shows the user's own lists again when they came in or changed.
 */
class MyRecommendChangeListener implements RecommendChangeListener {

	private final ActivityMyRecommendlist activity;

	MyRecommendChangeListener(ActivityMyRecommendlist activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendChanged() {
		activity.recommendAdapter.notifyDataSetChanged();
	}
}
