package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

/**
 * Asks whether a download of the whole book from its last-read chapter would fetch chapters not yet
 * downloaded, and reports message 5 (false also when the source does not answer).
 */
class DownloadCheckTask implements Runnable {
	final AdCommandRequest reader;
	private final BookDesc book;

	DownloadCheckTask(AdCommandRequest reader, BookDesc book) {
		this.reader = reader;
		this.book = book;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 5;
		try {
			msg.obj = BookCatcher.downloadCheck(book, book.getLastReadCatalog(), -1, reader.context);
		} catch (BadNetworkException e) {
			e.printStackTrace();
			msg.obj = false;
		}
		reader.handler.sendMessage(msg);
	}
}
