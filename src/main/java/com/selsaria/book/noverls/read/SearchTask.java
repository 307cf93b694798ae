package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.exception.BadNetworkException;

import java.util.List;

/**
 * Reads one list of books on the request's thread; the list, null when it could not be read, goes
 * to the search callback as message 1.
 */
public abstract class SearchTask implements Runnable {
	AdCommandRequest reader;

	protected abstract List<SearchResult> search();

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		try {
			msg.obj = search();
		} catch (BadNetworkException e) {
			// a failed load: the callback hears null
		}
		reader.handler.sendMessage(msg);
	}
}
