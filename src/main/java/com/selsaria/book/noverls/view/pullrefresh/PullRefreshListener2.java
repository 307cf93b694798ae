package com.selsaria.book.noverls.view.pullrefresh;

/**
 * Hears a pull-down refresh and a load-more at the list's end.
 */
public interface PullRefreshListener2 {
	void onRefresh();

	void onLoadMore();
}
