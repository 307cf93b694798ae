package com.selsaria.book.noverls;

import com.selsaria.book.noverls.model.reporting.SearchResultList;

/**
 * The search's paged results, as book rows.
 */
class SearchResultAdapter extends BookListAdapter {

	SearchResultAdapter(ActivityBookSearcher activity, SearchResultList results) {
		super(activity, results);
	}
}
