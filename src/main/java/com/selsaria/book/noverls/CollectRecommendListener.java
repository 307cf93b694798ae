package com.selsaria.book.noverls;

import com.selsaria.book.noverls.model.user.RecommendChangeListener;

/**
 * Shows the collected lists again when they came in or changed.
 */
class CollectRecommendListener implements RecommendChangeListener {

	private final ActivityCollectRecommendlist activity;

	CollectRecommendListener(ActivityCollectRecommendlist activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendChanged() {
		activity.footerView.hide();
		activity.recommendAdapter.notifyDataSetChanged();
	}
}
