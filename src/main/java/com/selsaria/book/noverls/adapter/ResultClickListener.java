/*
 * Opens the detail screen for the search result that this row showed when it was bound.
 */
package com.selsaria.book.noverls.adapter;

import android.view.View;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.activity.BookDetailActivity;

class ResultClickListener implements View.OnClickListener {
	private final SearchResult result;

	final SearchResultAdapter adapter;

	ResultClickListener(SearchResultAdapter adapter, SearchResult result) {
		this.adapter = adapter;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		BookDetailActivity.launch(adapter.activity, result);
	}
}
