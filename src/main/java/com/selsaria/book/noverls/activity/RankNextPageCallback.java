/*
 * Handles each page of rank results. A refresh replaces the rows and resets lastGid. A load-more
 * appends only when the first gid differs from lastGid. page grows by one for each accepted page,
 * and an empty or repeated page turns load-more off.
 */
package com.selsaria.book.noverls.activity;

import android.widget.ListView;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchResultCallback;

import java.util.List;

class RankNextPageCallback implements SearchResultCallback {
	
	final BookRankResultActivity resultActivity;

	RankNextPageCallback(BookRankResultActivity activity) {
		resultActivity = activity;
	}

	@Override
	public void onResult(List<SearchResult> list) {
		if (resultActivity.listView.isRefreshing()) {
			if (list != null && list.size() > 0) {
				// Example: RankRefreshListener sets page to 1, an accepted refresh makes it 2, and
				// each later page with a new first gid adds one more.
				resultActivity.page = resultActivity.page + 1;
				resultActivity.results.clear();
				resultActivity.results.addAll(list);
				resultActivity.adapter.notifyDataSetChanged();
				((ListView) resultActivity.listView.getRefreshableView()).setSelection(0);
				// The first gid of the page just shown becomes the reference for the next
				// load-more.
				resultActivity.lastGid = list.get(0).getGid();
			} 
			
		} else if (list != null && list.size() > 0) {
			String gid = list.get(0).getGid();
			// the same first item as the previous page means there is nothing new
			if (!resultActivity.lastGid.equals(gid)) {
				resultActivity.page = resultActivity.page + 1;
				resultActivity.results.addAll(list);
				resultActivity.adapter.notifyDataSetChanged();
				resultActivity.lastGid = gid;
			} else {
				// A repeated first gid stops paging and keeps the list as it is.
				resultActivity.listView.setCanLoadMore(false);
				resultActivity.showToast("亲，没有更多了哦！");
			}
		} else {
			// A null or empty load-more result also ends paging, with the same toast.
			resultActivity.listView.setCanLoadMore(false);
			resultActivity.showToast("亲，没有更多了哦！");
		}
		
		resultActivity.listView.onRefreshComplete();
		resultActivity.emptyView.stopLoading();
		resultActivity.listView.setEmptyView(resultActivity.emptyView);
	}
}
