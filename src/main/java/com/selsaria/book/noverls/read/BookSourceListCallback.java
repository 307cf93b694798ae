/*
 * Receives a list of BookSource entries in one call.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookSource;

import java.util.List;

public interface BookSourceListCallback {
	public void onResult(List<BookSource> sources);
}
