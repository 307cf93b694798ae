package com.selsaria.book.noverls.read;

import android.os.Message;

import com.melneza.bookcatch.vo.SearchResult;

import java.util.List;

/**
 * Reads one list of books on the request's thread; the list goes to the search callback as
 * message 1.
 */
public abstract class SearchTask implements Runnable {
	AdCommandRequest reader;

	protected abstract List<SearchResult> search();

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = search();
		reader.handler.sendMessage(msg);
	}
}
