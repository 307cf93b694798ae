/*
 * Runs on a worker thread: loads the book's catalog, picks the target entry by step, catches that
 * chapter and posts the outcome to the reader's handler. A catalog that will not load gives 12 at
 * once.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;

/**
 * Loads a chapter of the book: the one of a catalog entry (the last-read one for none), or the one
 * after or before a chapter. Posts message 11 with it, 12 on failure, 13 past the last chapter and
 * 14 before the first.
 */
class ChapterStepTask implements Runnable {
	static final int AT = 0;
	static final int NEXT = 1;
	static final int PREVIOUS = 2;

	final AdCommandRequest reader;
	private final BookDesc book;
	private final BookCatalog catalog;
	private final BookChapter chapter;
	private final int step;

	ChapterStepTask(AdCommandRequest reader, BookDesc book, BookCatalog catalog, BookChapter chapter, int step) {
		this.reader = reader;
		this.book = book;
		this.catalog = catalog;
		this.chapter = chapter;
		this.step = step;
	}

	@Override
	public void run() {
		try {
			BookCatcher.loadBookCatalog(book, reader.context);
		} catch (BadNetworkException e) {
			reader.handler.sendEmptyMessage(12);
			return;
		}
		BookCatalog target;
		if (step == AT) {
			// locationCatalog finds the given entry among the book's loaded catalogs; with no
			// entry and no last-read one, the first catalog is taken.
			target = catalog != null ? BookCatcher.locationCatalog(book, catalog) : book.getLastReadCatalog();
			if (target == null && book.getCatalogs() != null && book.getCatalogs().size() > 0) {
				target = book.getCatalogs().get(0);
			}
		} else {
			BookCatalog current = chapter.getCatalog() == null ? null : BookCatcher.locationCatalog(book, chapter.getCatalog());
			target = current == null ? null : step == NEXT ? current.getNextCatalog() : current.getPrevCatalog();
			// An end is reported only when the current entry was found: NEXT on the last entry
			// gets no next catalog and posts 13.
			if (current != null && target == null) {
				reader.handler.sendEmptyMessage(step == NEXT ? 13 : 14);
				return;
			}
		}
		BookChapter loaded = null;
		try {
			loaded = BookCatcher.catchChapter(book, target, reader.context);
		} catch (RuntimeException e) {
			loaded = null;
		}
		// A chapter with no content is also a failure.
		if (loaded == null || loaded.getContent() == null) {
			reader.handler.sendEmptyMessage(12);
		} else {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = loaded;
			reader.handler.sendMessage(msg);
		}
	}
}
