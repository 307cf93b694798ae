package com.selsaria.book.noverls.activity;

import android.view.View;

/**
 * A new search starts again at page 1.
 */
class SearchGoListener implements View.OnClickListener {
	final BookSearchActivity activity;

	SearchGoListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.page = 1;
		activity.search(true);
	}
}
