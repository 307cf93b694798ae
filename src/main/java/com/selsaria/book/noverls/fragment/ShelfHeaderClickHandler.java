package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BookKeepActivity;
import com.selsaria.book.noverls.activity.BookMainActivity;

/**
 * The shelf head's entries: the keep shelf opens its screen, "add books" turns to the store's
 * ranks.
 */
class ShelfHeaderClickHandler {
	final BookShelfFragment fragment;

	ShelfHeaderClickHandler(BookShelfFragment fragment) {
		this.fragment = fragment;
	}

	void onClicked(View v) {
		if (v.getId() == R.id.self_keep_need) {
			BookKeepActivity.launch(fragment.activity);
		} else if (BookMainActivity.getInstance() != null) {
			BookMainActivity.getInstance().showPage(1);
		}
	}
}
