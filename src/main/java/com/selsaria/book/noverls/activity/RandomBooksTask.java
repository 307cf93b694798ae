/*
 * A SearchTask that fetches one page of the RSB rank and returns its results in random order.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.fennelin.FennelinRankType;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RandomBooksTask extends SearchTask {
	private final int page;

	RandomBooksTask(int page) {
		this.page = page;
	}

	@Override
	protected List<SearchResult> search() {
		// Shuffling a new list leaves the list returned by fennelinRank in its own order.
		List<SearchResult> results = new ArrayList<SearchResult>(BookCatcher.fennelinRank(FennelinRankType.RSB, page));
		Collections.shuffle(results);
		return results;
	}
}
