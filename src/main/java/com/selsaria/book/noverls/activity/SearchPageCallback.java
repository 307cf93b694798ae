/*
 * Folds one fetched page of search results into BookSearchActivity's shared results list, page
 * counter and list view. It relies on activity.page still holding the number of the page just
 * fetched.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchResultCallback;

import java.util.List;

/**
 * A first page replaces the results, a later one is appended; an empty later page ends the paging.
 */
class SearchPageCallback implements SearchResultCallback {
	final BookSearchActivity activity;

	SearchPageCallback(BookSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List<SearchResult> list) {
		activity.dismissDialog();
		// This is read before page is advanced below, so it describes the page that produced this
		// list.
		boolean first = activity.page == 1;
		if (first) {
			activity.results.clear();
			activity.listView.setCanLoadMore(true);
		}
		// A null list counts as empty. An empty first page leaves the results cleared and loading
		// still enabled, so only the empty view shows.
		if (list != null && list.size() > 0) {
			activity.results.addAll(list);
			activity.page++;
			if (first) {
				activity.showTip("找到" + list.size() + "本相关书籍");
			}
		} else if (!first) {
			activity.listView.setCanLoadMore(false);
			activity.showToast("亲，没有更多了哦！");
		}
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
		activity.emptyView.setTextView("没有找到相关书籍");
		activity.listView.setEmptyView(activity.emptyView);
	}
}
