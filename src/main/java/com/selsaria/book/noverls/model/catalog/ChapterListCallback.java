package com.selsaria.book.noverls.model.catalog;

import cn.cydevex.net.HttpCallback;

import com.selsaria.book.noverls.model.book.Book;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of get_book_catalog.php: {"code": 0, "chapters": [{"id", "title"}]}, kept with the
 * offline copies as the reader's Book keeps it, and read when the request fails.
 */
class ChapterListCallback implements HttpCallback {

	private final Chapter catalog;

	ChapterListCallback(Chapter catalog) {
		this.catalog = catalog;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONArray chapters = response.optInt("code", -1) == 0 ? response.optJSONArray("chapters") : null;
		if (chapters != null) {
			Book.saveOffline(Book.offlineFile(catalog.bookId, Book.CATALOG_FILE), response.toString());
		}
		catalog.onLoaded(chapters);
	}

	@Override
	public void onError(String message) {
		catalog.onLoaded(catalog.readSaved());
	}
}
