/*
 * Receives a list of SearchResult entries in one call.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.SearchResult;

import java.util.List;

public interface SearchResultCallback {
	public void onResult(List<SearchResult> list);
}
