/*
 * A SearchTask whose search fetches one page of keyword results from BookCatcher; keyword and page
 * are fixed when built, so each page needs a new task.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.read.SearchTask;

import java.util.List;

class KeywordSearchTask extends SearchTask {
	private final String keyword;
	private final int page;

	KeywordSearchTask(String keyword, int page) {
		this.keyword = keyword;
		this.page = page;
	}

	@Override
	protected List<SearchResult> search() {
		return BookCatcher.search(keyword, page);
	}
}
