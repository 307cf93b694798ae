/*
 * Runs after each edit of the search field. Text that is empty once trimmed hides the clear
 * button, cancels pending suggestions, hides the results and brings back the hot searches. Any
 * other text shows the clear button and submits a search, so each keystroke sends one.
 */
package com.selsaria.book.noverls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing asks for suggestions; emptying the field ends the pending one and brings back the hot keywords.
 */
class SearchTextWatcher implements TextWatcher {

	private final ActivityBookSearcher activity;

	SearchTextWatcher(ActivityBookSearcher activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
			activity.searchManager.getResultList().cancelSuggestions();
			activity.hideSearchResults();
			activity.showHotSearch();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.submitSearch();
		}
	}
}
