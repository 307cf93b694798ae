package com.selsaria.book.noverls.service;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.callback.ProgressCallback;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.exception.BadNetworkException;

/**
 * Downloads the chapters of one book through bookcatch, from its last-read chapter, and hands
 * bookcatch's progress to the service's listener under the book's id; the end goes through the
 * service's handler, as the listener toasts it.
 */
class ChapterDownloader implements Runnable, ProgressCallback {
	final DownloadService service;
	private final BookDesc book;
	private final int chapters;
	private boolean begun;
	private int current;
	private int all;

	ChapterDownloader(DownloadService service, BookDesc book, int chapters) {
		this.service = service;
		this.book = book;
		this.chapters = chapters;
	}

	@Override
	public void run() {
		try {
			BookCatcher.downloadBook(book, book.getLastReadCatalog(), chapters, this, service);
			if (!begun) {
				// no catalog to download from
				service.handler.post(new DownloadEnd(service, book.getId(), "no chapters"));
			}
		} catch (BadNetworkException e) {
			service.handler.post(new DownloadEnd(service, book.getId(), String.valueOf(e.getMessage())));
		}
	}

	@Override
	public void begin() {
		begun = true;
	}

	@Override
	public void progress(int current, int all, int progress) {
		this.current = current;
		this.all = all;
		service.listener.onProgress(book.getId(), current, all, 0);
	}

	@Override
	public void complete(int all) {
		// the listener keeps only some of the progress; the task ends with the last
		DownloadTask task = service.taskMap.get(book.getId());
		task.setTotalBytes(this.all);
		task.setDownloadedBytes(current);
		service.handler.post(new DownloadEnd(service, book.getId(), null));
	}

	@Override
	public void failure(Exception e) {
		service.handler.post(new DownloadEnd(service, book.getId(), String.valueOf(e.getMessage())));
	}

	@Override
	public void success() {
	}
}
