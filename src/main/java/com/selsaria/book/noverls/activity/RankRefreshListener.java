/*
 * Pull-refresh listener for the rank list: a pull resets page to 1 before loadData, while a
 * load-more calls loadData with page left as it is.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.view.pullrefresh.PullRefreshListener2;

class RankRefreshListener implements PullRefreshListener2 {
	
	final BookRankResultActivity resultActivity;

	RankRefreshListener(BookRankResultActivity actvity) {
		resultActivity = actvity;
	}

	@Override
	public void onRefresh() {
		resultActivity.page = 1;
		resultActivity.loadData();
	}

	@Override
	public void onLoadMore() {
		resultActivity.loadData();
	}
}
