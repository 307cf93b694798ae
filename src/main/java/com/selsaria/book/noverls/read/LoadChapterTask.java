/*
 * Loads a book's catalog, then fetches either the last-read chapter or, when none is recorded, the
 * first catalog entry, and posts the result to the reader's handler. Success is sent as what 11
 * carrying the BookChapter. An empty catalog, a null chapter or a BadNetworkException each end as
 * an empty what 12 message.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

class LoadChapterTask implements Runnable {

	private final BookDesc book;
	final AdCommandRequest reader;

	LoadChapterTask(AdCommandRequest reader, BookDesc book) {
		this.reader = reader;
		this.book = book;
	}

	@Override
	public void run() {
		BookChapter chapter = null;
		try {
			BookCatcher.loadBookCatalog(book, reader.context);
			BookCatalog catalog = book.getLastReadCatalog();
			// A book with getIsStore equal to 1 is handed to updateStoredBook before any chapter
			// is fetched.
			if (book.getIsStore() == 1) {
				reader.updateStoredBook(book);
			}
			if (catalog == null) {
				// Nothing read yet: start from the first catalog entry
				if (book.getCatalogs() != null && book.getCatalogs().size() > 0) {
					chapter = BookCatcher.catchChapter(book, book.getCatalogs().get(0), reader.context);
				}
			} else {
				chapter = BookCatcher.catchChapter(book, catalog, reader.context);
			}
			if (chapter == null) {
				reader.handler.sendEmptyMessage(12);
			} else {
				Message msg = Message.obtain();
				msg.what = 11;
				msg.obj = chapter;
				reader.handler.sendMessage(msg);
			}
		} catch (BadNetworkException e) {
			reader.handler.sendEmptyMessage(12);
		}

	}

}
