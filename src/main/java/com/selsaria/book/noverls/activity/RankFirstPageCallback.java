/*
 * Handles a first page of rank results: during a pull-to-refresh it replaces the rows and scrolls
 * to the top, otherwise it appends them. In every case it then turns load-more off, ends the
 * refresh state and stops the empty view's loading.
 */
package com.selsaria.book.noverls.activity;

import android.widget.ListView;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchResultCallback;

import java.util.List;

class RankFirstPageCallback implements SearchResultCallback {
	
	final BookRankResultActivity resultActivity;

	RankFirstPageCallback(BookRankResultActivity actvity) {
		resultActivity = actvity;
	}
	
	@Override
	public void onResult(List<SearchResult> list) {
		if (resultActivity.listView.isRefreshing()) {
			// A null or empty result leaves the current rows untouched, so an empty refresh does
			// not wipe the list.
			if (list != null && list.size() > 0) {
				resultActivity.results.clear();
				resultActivity.results.addAll(list);
				resultActivity.adapter.notifyDataSetChanged();
				((ListView) resultActivity.listView.getRefreshableView()).setSelection(0);
			}
		} else if (list != null && list.size() > 0) {
			resultActivity.results.addAll(list);
			resultActivity.adapter.notifyDataSetChanged();
		}
		// Runs after every result, whatever its size, so only one page is loaded through this
		// callback.
		resultActivity.listView.setCanLoadMore(false);
		resultActivity.listView.onRefreshComplete();
		resultActivity.emptyView.stopLoading();
		resultActivity.listView.setEmptyView(resultActivity.emptyView);
	}

}
