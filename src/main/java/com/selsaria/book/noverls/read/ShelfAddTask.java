package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;

class ShelfAddTask implements Runnable {
	final AdCommandRequest reader;
	private final SearchResult result;
	private final BookDesc desc;

	ShelfAddTask(AdCommandRequest reader, SearchResult result, BookDesc desc) {
		this.reader = reader;
		this.result = result;
		this.desc = desc;
	}

	@Override
	public void run() {
		// A found book is read in full before it is stored.
		BookDesc book = desc != null ? desc : BookCatcher.catchBookDesc(result, reader.context);
		// 5: whether the shelf took the book
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = book != null && BookCatcher.saveBook(book, reader.context);
		reader.handler.sendMessage(msg);
	}
}
