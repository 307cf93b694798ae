/*
 * Receives one BookDesc result; CallbackHandler delivers it on code 3.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookDesc;

public interface BookDescCallback {
	public void onResult(BookDesc desc);
}
