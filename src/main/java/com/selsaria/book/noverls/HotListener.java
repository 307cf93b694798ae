package com.selsaria.book.noverls;

import com.selsaria.book.noverls.model.BookListListener;

/**
 * Hears one of a category's lists (here the hot one) for ActivityClassifyBooks.
 */
class HotListener implements BookListListener {

	private final ActivityClassifyBooks activity;

	HotListener(ActivityClassifyBooks activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged() {
		// The rows are redrawn when the load finishes.
	}

	@Override
	public void onLoadFinished(boolean more, boolean succ) {
		activity.onLoadFinished(succ);
	}
}
