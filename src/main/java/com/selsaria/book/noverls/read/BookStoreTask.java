/*
 * Fetches the store's book list through BookCatcher with the reader's context and posts it to the
 * reader's handler as code 4, which CallbackHandler passes to bookStoreCallback.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;

import java.util.List;

class BookStoreTask implements Runnable {
	final AdCommandRequest reader;

	 BookStoreTask(AdCommandRequest reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		List<BookDesc> list = BookCatcher.findBookInStore(reader.context);
		// 4: book store search result
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = list;
		reader.handler.sendMessage(msg);
	}
}
