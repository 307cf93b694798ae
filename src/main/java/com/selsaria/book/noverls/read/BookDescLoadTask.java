/*
 * Catches the full details of a search result on the thread that runs it and posts them to the
 * reader's handler as message 3.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.SearchResult;

class BookDescLoadTask implements Runnable {
	final AdCommandRequest reader;
	private final SearchResult result;

	BookDescLoadTask(AdCommandRequest reader, SearchResult result) {
		this.reader = reader;
		this.result = result;
	}

	@Override
	public void run() {
		// 3: the book's details, null when they could not be read
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = BookCatcher.catchBookDesc(result, reader.context);
		// The handler passes the details on to the main thread.
		reader.handler.sendMessage(msg);
	}
}
