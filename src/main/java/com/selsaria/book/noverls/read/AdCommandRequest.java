package com.selsaria.book.noverls.read;

import android.app.Activity;
import android.content.Context;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;

/**
 * Loads for a context what the server tells; fetch stores the ad ids in AdConfigHolder. The other
 * loads run on a thread of their own and answer through the handler, which hands each result to
 * the callback field of its kind on the main thread.
 */
public class AdCommandRequest {

	final Context context;
	final CallbackHandler handler;

	BookSourceListCallback bookSourceCallback;
	BookDescCallback bookShelfCallback;
	BookDescListCallback bookStoreCallback;
	BooleanCallback catalogCallback;
	CatalogListCallback nextCatalogCallback;
	CatalogListCallback lastCatalogCallback;
	LongCallback versionCallback;
	IntArrayCallback shelfUpdateCallback;
	ChapterCallback chapterCallback;
	FennelinSubjectCallback fennelinCatalogCallback;
	SearchResultCallback searchResultCallback;

	public AdCommandRequest(Context context) {
		this.context = context;
		this.handler = new CallbackHandler(this);
	}

	/**
	 * Fetches the ad command at url on a thread of its own.
	 */
	public void fetch(String url) {
		new Thread(new AdIdLoadTask(this, url)).start();
	}

	/** One page of subjects, starting at 1. */
	public void requestSubjects(int page, FennelinSubjectCallback callback) {
		fennelinCatalogCallback = callback;
		new Thread(new SubjectLoadTask(this, page)).start();
	}

	/** The books of a list: a search, a rank, a category or a subject, as the task reads them. */
	public void requestBooks(SearchTask task, SearchResultCallback callback) {
		searchResultCallback = callback;
		task.reader = this;
		new Thread(task).start();
	}

	/** The details of a found book. */
	public void requestBookDesc(SearchResult result, BookDescCallback callback) {
		bookShelfCallback = callback;
		new Thread(new BookDescLoadTask(this, result)).start();
	}

	/** Stores the book on the shelf; the callback hears whether it was saved. */
	public void addToShelf(SearchResult result, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new ShelfAddTask(this, result, null)).start();
	}

	public void addToShelf(BookDesc desc, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new ShelfAddTask(this, null, desc)).start();
	}

	public void removeFromShelf(SearchResult result) {
		BookCatcher.deleteBook(result, context);
	}

	/** Marks the result with whether the shelf already holds it. */
	public void checkStoredState(SearchResult result, Activity activity) {
		result.setIsAlreadyStored(BookCatcher.checkIfExists(result, activity));
	}
}
