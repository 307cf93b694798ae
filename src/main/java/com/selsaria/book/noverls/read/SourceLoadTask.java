/*
 * Runs on a worker thread and posts its answer to the request's handler, so the handler's case 2
 * runs on that handler's thread.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

/** Asks the book's sources for the chapter: message 2 with their list, null when none answers. */
class SourceLoadTask implements Runnable {

	final AdCommandRequest reader;
	private final BookDesc desc;
	private final BookCatalog catalog;

	SourceLoadTask(AdCommandRequest reader, BookDesc desc, BookCatalog catalog) {
		this.reader = reader;
		this.desc = desc;
		this.catalog = catalog;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 2;
		try {
			msg.obj = BookCatcher.catchBookSource(desc, catalog);
		} catch (BadNetworkException e) {
			// A network failure is not thrown on; it reaches the handler as a null list, so the
			// handler's case 2 has to accept null.
			msg.obj = null;
		}
		reader.handler.sendMessage(msg);
	}
}
