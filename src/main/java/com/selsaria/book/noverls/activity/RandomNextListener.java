/*
 * Moves to the next random-read card: scrolls to it when already loaded, otherwise loadBookDesc
 * fetches the next book behind a loading dialog.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

class RandomNextListener implements View.OnClickListener {
	final RandomReadActivity activity;

	RandomNextListener(RandomReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentPosition++;
		if (activity.currentPosition < activity.books.size()) {
			activity.bookListView.setSelection(activity.currentPosition);
		} else {
			activity.loadBookDesc(true);
		}
	}
}
