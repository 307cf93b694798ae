/*
 * Opens the detail screen for the result bound to one random-read card; bindSearchResult makes one
 * listener per card view.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

import com.melneza.bookcatch.vo.SearchResult;

class RandomBookClickListener implements View.OnClickListener {
	final RandomReadActivity activity;
	private final SearchResult result;

	RandomBookClickListener(RandomReadActivity activity, SearchResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		BookDetailActivity.launch(activity, result);
	}
}
