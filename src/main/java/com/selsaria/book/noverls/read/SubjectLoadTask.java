/*
 * Fetches one page of subjects through bookcatch on a worker thread and posts the result to the
 * request's handler.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;

class SubjectLoadTask implements Runnable {
	final AdCommandRequest reader;
	private final int page;

	SubjectLoadTask(AdCommandRequest reader, int page) {
		this.reader = reader;
		this.page = page;
	}

	@Override
	public void run() {
		// 15: the subjects of the page
		Message msg = Message.obtain();
		msg.what = 15;
		// The page number is passed on as given, with no range check here.
		msg.obj = BookCatcher.catchFennelinSubject(page);
		reader.handler.sendMessage(msg);
	}
}
