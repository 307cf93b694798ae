package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;

/** Reads the book's downloaded chapter range from the database: message 9 with the int[]. */
class CatalogRangeTask implements Runnable {

	final AdCommandRequest reader;
	private final BookDesc desc;

	CatalogRangeTask(AdCommandRequest reader, BookDesc desc) {
		this.reader = reader;
		this.desc = desc;
	}

	@Override
	public void run() {
		reader.handler.obtainMessage(9, BookCatcher.getOfflineCatalogRange(desc, reader.context)).sendToTarget();
	}
}
