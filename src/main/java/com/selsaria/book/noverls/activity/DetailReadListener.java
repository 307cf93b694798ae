/*
 * Opens the reader with a null catalog, so it resumes where the book was last read; clicks before
 * the details load are ignored.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

/**
 * Reads the book from its last position.
 */
class DetailReadListener implements View.OnClickListener {
	final BookDetailActivity activity;

	DetailReadListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bookDesc != null) {
			ReadActivity.start(activity, activity.bookDesc, null);
		}
	}
}
