package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.view.pullrefresh.PullRefreshListener2;

/**
 * Pulling down checks the kept books for new chapters; reaching the end rereads them.
 */
class BookKeepRefreshListener implements PullRefreshListener2 {

	final BookKeepActivity activity;

	BookKeepRefreshListener(BookKeepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		BookKeepActivity.access$1200(activity, true);
	}

	@Override
	public void onLoadMore() {
		BookKeepActivity.access$1200(activity, false);
	}
}
