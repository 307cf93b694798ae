package com.selsaria.book.noverls;

import cn.cydevex.ui.widget.LoadingDialog;

import com.selsaria.book.noverls.model.user.RecommendObserver2;

/**
 * Shows a page of one tag's lists, or the retry button when it failed.
 */
class TagRecommendObserver implements RecommendObserver2 {

	private final ActivityTagRecommendList activity;

	TagRecommendObserver(ActivityTagRecommendList activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendListLoaded(boolean succeeded) {
		LoadingDialog.dismiss(activity);
		activity.adapter.notifyDataSetChanged();
		activity.updateFooter(!succeeded);
	}
}
