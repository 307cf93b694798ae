/*
 * Receives a list of BookDesc entries in one call.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookDesc;

import java.util.List;

public interface BookDescListCallback {
	public void onResult(List<BookDesc> list);
}
