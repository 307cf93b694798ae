/*
 * Only afterTextChanged acts: once the box holds its new text, it asks the activity to search
 * again, so every keystroke, paste or clear runs one search.
 */
package com.selsaria.book.noverls;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The shelf's search box: each change searches the titles again.
 */
class PageView implements TextWatcher {

	private final ActivityBookList activity;

	PageView(ActivityBookList activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.performSearch();
	}
}
