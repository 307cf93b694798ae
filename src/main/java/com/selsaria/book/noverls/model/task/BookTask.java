package com.selsaria.book.noverls.model.task;

import com.selsaria.book.noverls.model.catalog.Chapter;
import com.selsaria.book.noverls.model.catalog.OnlineBook;

import java.util.ArrayList;

/**
 * One online book's download task: download saves every chapter that has no offline copy yet
 * under Reader's book folder ("<id>/<chapter id>.txt", the copy the reader reads first). It also
 * tells how far the reader is in the book.
 */
public class BookTask {

	private final int bookId;
	private String name;
	private final ArrayList<BookTaskListener> listeners = new ArrayList<BookTaskListener>();
	private ChapterDownloader downloader;
	private Chapter catalog;

	public BookTask(int bookId) {
		this.bookId = bookId;
	}

	public int getBookId() {
		return bookId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addListener(BookTaskListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(BookTaskListener listener) {
		listeners.remove(listener);
	}

	Chapter getCatalog() {
		if (catalog == null) {
			catalog = new OnlineBook(bookId, name).getCatalog();
		}
		return catalog;
	}

	/**
	 * Starts the download unless one runs; with notify, a toast tells when it ended.
	 */
	public void download(boolean notify) {
		if (downloader != null) {
			return;
		}
		downloader = new ChapterDownloader(this, notify);
		for (BookTaskListener l : new ArrayList<BookTaskListener>(listeners)) {
			l.onTaskStarted(true);
			l.onTaskStateChanged();
		}
		downloader.start();
	}

	void onChapterSaved() {
		for (BookTaskListener l : new ArrayList<BookTaskListener>(listeners)) {
			l.onTaskProgress(bookId);
		}
	}

	void onFinished(boolean succeeded) {
		downloader = null;
		for (BookTaskListener l : new ArrayList<BookTaskListener>(listeners)) {
			l.onTaskFinished(succeeded);
			l.onTaskStateChanged();
		}
	}

	/**
	 * The task itself tells the reading progress: getChapterCount and getReadChapter.
	 */
	public BookTask getReadProgress() {
		return this;
	}

	public int getChapterCount() {
		return getCatalog().getCount();
	}

	public int getReadChapter() {
		return getCatalog().getCurrentIndex();
	}
}
