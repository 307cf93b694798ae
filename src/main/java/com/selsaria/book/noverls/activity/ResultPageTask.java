/*
 * Runs one page of a rank search for BookRankResultActivity, asking that activity for the page
 * number given at construction.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchTask;

import java.util.List;

class ResultPageTask extends SearchTask {
	final BookRankResultActivity activity;
	private final int page;

	ResultPageTask(BookRankResultActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	/**
	 * Each task always fetches its own fixed page, so a later page needs a new task.
	 */
	@Override
	protected List<SearchResult> search() {
		return activity.searchPage(page);
	}
}
