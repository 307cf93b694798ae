/*
 * Pull-refresh listener for search: a pull resets page to 1 before search(false), while a
 * load-more calls search(false) with page left as it is.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.view.pullrefresh.PullRefreshListener2;

class SearchRefreshListener implements PullRefreshListener2 {
	
	final BookSearchActivity searchActivity;

	SearchRefreshListener(BookSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onRefresh() {
		searchActivity.page = 1;
		searchActivity.search(false);
	}

	@Override
	public void onLoadMore() {
		searchActivity.search(false);
	}
}
