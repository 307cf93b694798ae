package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

import java.util.List;

/**
 * Checks the books' sources for new chapters and reports message 5: true when the check ran, false
 * on BadNetworkException.
 */
class BookRefreshTask implements Runnable {

	final AdCommandRequest reader;
	private final List<BookDesc> books;

	BookRefreshTask(AdCommandRequest reader, List<BookDesc> books) {
		this.reader = reader;
		this.books = books;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 5;
		try {
			BookCatcher.updateBookOnline(books, reader.context);
			msg.obj = true;
		} catch (BadNetworkException e) {
			e.printStackTrace();
			msg.obj = false;
		}
		reader.handler.sendMessage(msg);
	}
}
