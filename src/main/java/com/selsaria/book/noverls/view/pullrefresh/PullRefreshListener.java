package com.selsaria.book.noverls.view.pullrefresh;

import android.view.View;

/**
 * Hears a pull to refresh of a list that has no load-more.
 */
public interface PullRefreshListener<V extends View> {
	void onRefresh(PullToRefreshBase<V> refreshView);
}
