/*
 * Contract for fetching Sogou search results, book descriptions, catalogs and chapters.
 */
package com.melneza.bookcatch.sogou;

import com.melneza.bookcatch.sogou.vo.SogouBookCatalog;
import com.melneza.bookcatch.sogou.vo.SogouBookChapter;
import com.melneza.bookcatch.sogou.vo.SogouBookDesc;
import com.melneza.bookcatch.sogou.vo.SogouSearchResult;

import java.util.List;

public interface SogouBookCatcher {

	public SogouBookDesc catchBookDesc(SogouSearchResult searchResult);

	public SogouBookChapter catchChapter(SogouBookCatalog catalog);

	/**
	 * Fills the given desc in place; nothing is returned.
	 */
	void loadBookCatalog(SogouBookDesc bookDesc);

	public List<SogouSearchResult> search(String key, int start);

	/**
	 * Refreshes the given desc in place rather than returning a new one.
	 */
	void updateBookDesc(SogouBookDesc bookDesc);
}
