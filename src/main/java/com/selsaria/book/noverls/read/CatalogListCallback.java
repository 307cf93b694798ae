/*
 * Receives a list of BookCatalog entries in one call.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookCatalog;

import java.util.List;

public interface CatalogListCallback {
	public void onResult(List<BookCatalog> list);
}
