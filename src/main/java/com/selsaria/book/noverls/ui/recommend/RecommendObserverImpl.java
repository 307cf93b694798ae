package com.selsaria.book.noverls.ui.recommend;

import android.widget.Toast;

import com.selsaria.book.noverls.model.user.RecommendObserver2;

/**
 * A page of the new or hot lists came in: the rows, the pull header and the footer follow.
 */
class RecommendObserverImpl implements RecommendObserver2 {

	private final ActivityRecommend activity;

	RecommendObserverImpl(ActivityRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onRecommendListLoaded(boolean succeeded) {
		activity.loadingDialog.dismiss();
		activity.recommendList.resetHeader();
		activity.adapter.notifyDataSetChanged();
		activity.updateFooter();
		if (!succeeded) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
