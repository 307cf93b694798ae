package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;

/**
 * Changes a book on the shelf (pins or unpins it, clears its downloaded chapters, or takes it off)
 * and reports message 5: whether the change was stored.
 */
class ShelfEditTask implements Runnable {

	static final int TOP = 0;
	static final int UNTOP = 1;
	static final int CLEAR_CACHE = 2;
	static final int DELETE = 3;

	final AdCommandRequest reader;
	private final BookDesc book;
	private final int edit;

	ShelfEditTask(AdCommandRequest reader, BookDesc book, int edit) {
		this.reader = reader;
		this.book = book;
		this.edit = edit;
	}

	@Override
	public void run() {
		boolean done = true;
		switch (edit) {
		case TOP:
		case UNTOP:
			done = BookCatcher.setBookTop(book, edit == TOP, reader.context);
			break;
		case CLEAR_CACHE:
			BookCatcher.deleteOfflineData(book, reader.context);
			break;
		default:
			done = BookCatcher.deleteBook(book, reader.context);
			break;
		}
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = done;
		reader.handler.sendMessage(msg);
	}
}
