package com.selsaria.book.noverls.ui.recommend;

import com.selsaria.book.noverls.model.user.RecommendChangeListener;

/**
 * The counts of the "mine" tab follow the user's own and collected lists.
 */
class RecommendListObserver implements RecommendChangeListener {

	private final ActivityRecommend activity;

	RecommendListObserver(ActivityRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendChanged() {
		activity.updateCounts();
	}
}
