/*
 * Loads the book's catalog through BookCatcher and reports the outcome to the reader's handler as
 * code 5 with true or false.
 */
package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

class CatalogLoadTask implements Runnable {

	private final BookDesc desc;
	final AdCommandRequest reader;

	 CatalogLoadTask(AdCommandRequest reader, BookDesc desc) {
		this.reader = reader;
		this.desc = desc;
	}

	@Override
	public void run() {

		try {
			BookCatcher.loadBookCatalog(desc, reader.context);

			// 5: catalog load result
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = true;
			reader.handler.sendMessage(msg);

		} catch (BadNetworkException e) {
			// 0: network error
			reader.handler.sendEmptyMessage(0);
			// A network failure sends the error toast first and still answers code 5 with false,
			// so the catalog callback hears back either way.
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = false;
			reader.handler.sendMessage(msg);
		}

	}
}
