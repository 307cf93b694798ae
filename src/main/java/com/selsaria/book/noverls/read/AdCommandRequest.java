package com.selsaria.book.noverls.read;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookSync;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookMark;
import com.melneza.bookcatch.vo.BookSource;
import com.melneza.bookcatch.vo.SearchResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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

	/** The book goes on the shelf where the pager stands in it. */
	public void addToShelf(ReadPager pager, BookDesc desc, BooleanCallback callback) {
		pager.saveProgress();
		addToShelf(desc, callback);
	}

	/** Stores the book on the shelf at once; the callback (or none) hears whether it was saved. */
	public void saveBook(BookDesc desc, BooleanCallback callback) {
		boolean saved = BookCatcher.saveBook(desc, context);
		if (callback != null) {
			callback.onResult(saved);
		}
	}

	public void removeFromShelf(SearchResult result) {
		BookCatcher.deleteBook(result, context);
	}

	/** Marks the result with whether the shelf already holds it. */
	public void checkStoredState(SearchResult result, Activity activity) {
		result.setIsAlreadyStored(BookCatcher.checkIfExists(result, activity));
	}

	/** The chapter of a catalog entry, or the last-read one (else the first) when catalog is null. */
	public void loadCatalogChapter(BookDesc desc, BookCatalog catalog, ChapterCallback callback) {
		loadChapter(new ChapterStepTask(this, desc, catalog, null, ChapterStepTask.AT), callback);
	}

	/** The chapter after the given one; onLastChapter when there is none. */
	public void loadNextChapter(BookDesc desc, BookChapter chapter, ChapterCallback callback) {
		loadChapter(new ChapterStepTask(this, desc, null, chapter, ChapterStepTask.NEXT), callback);
	}

	/** The chapter before the given one; onFirstChapter when there is none. */
	public void loadPreviousChapter(BookDesc desc, BookChapter chapter, ChapterCallback callback) {
		loadChapter(new ChapterStepTask(this, desc, null, chapter, ChapterStepTask.PREVIOUS), callback);
	}

	/** Loads the catalog, then the last-read chapter or the first one. */
	public void loadFirstChapter(BookDesc desc, ChapterCallback callback) {
		loadChapter(new LoadChapterTask(this, desc), callback);
	}

	private void loadChapter(Runnable task, ChapterCallback callback) {
		chapterCallback = callback;
		new Thread(task).start();
	}

	/** Stores the reading position of the book: the chapter and the offset in it. */
	public void saveProgress(BookDesc desc, BookChapter chapter, int offset) {
		BookCatcher.saveLastReadPosition(desc, chapter, offset, context);
	}

	/** Marks the stored book as just read, so the shelf orders it first. */
	public void updateStoredBook(BookDesc desc) {
		BookCatcher.recordBookOper(desc, context);
	}

	/** Loads the book's catalog; the callback hears whether it came (message 5, after 0's toast on failure). */
	public void loadCatalogs(BookDesc desc, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new CatalogLoadTask(this, desc)).start();
	}

	/** Takes the stored state of the book (shelf flag, last read place) into the given one. */
	public void refreshBook(BookDesc desc) {
		BookCatcher.refreshBook(desc, context);
	}

	/** The downloaded chapters of the book as [from, to), message 9. */
	public void loadOfflineCatalogRange(BookDesc desc, IntArrayCallback callback) {
		shelfUpdateCallback = callback;
		new Thread(new CatalogRangeTask(this, desc)).start();
	}

	/** Marks the page the pager shows; the callback hears whether its chapter was there to mark. */
	public void addBookMark(ReadPager pager, BookDesc desc, BooleanCallback callback) {
		BookChapter chapter = pager.getCurrentChapter();
		BookCatcher.saveBookMark(desc, chapter, pager.getChapterOffset(), context);
		callback.onResult(chapter != null && chapter.getCatalog() != null);
	}

	/** The book's bookmarks, the newest first. */
	public List<BookMark> getBookMarks(BookDesc desc) {
		return BookCatcher.findBookMarkList(desc, context);
	}

	public void deleteBookMark(BookMark mark) {
		BookCatcher.deleteBookMark(mark, context);
	}

	/** The sites that offer the chapter (message 2). */
	public void loadSources(BookDesc desc, BookCatalog catalog, BookSourceListCallback callback) {
		bookSourceCallback = callback;
		new Thread(new SourceLoadTask(this, desc, catalog)).start();
	}

	/** Reads the book (the chapter, for a single-chapter source) from the given site from now on. */
	public void changeSource(BookDesc desc, BookCatalog catalog, BookSource source) {
		BookCatcher.changeBookSource(desc, catalog, source, context);
	}

	// ---- the shelf, the keep shelf ("养肥区") and the account's sync ----

	/** The books on the shelf, outside the keep shelf (message 4). */
	public void loadShelf(BookDescListCallback callback) {
		bookStoreCallback = callback;
		new Thread(new BookStoreTask(this)).start();
	}

	/** The books of the keep shelf, the soonest to leave it first. */
	public List<BookDesc> getStoredBooks() {
		return BookCatcher.findBookInKeep(context);
	}

	/** Checks the books for new chapters; the callback hears whether the check ran (message 5). */
	public void refreshBooks(List<BookDesc> books, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new BookRefreshTask(this, books)).start();
	}

	/** Pins the book to the top of the shelf, or unpins it (message 5: whether it was stored). */
	public void setTop(BookDesc book, boolean top, BooleanCallback callback) {
		editShelf(book, top ? ShelfEditTask.TOP : ShelfEditTask.UNTOP, callback);
	}

	/** Deletes the book's downloaded chapters (message 5). */
	public void clearCache(BookDesc book, BooleanCallback callback) {
		editShelf(book, ShelfEditTask.CLEAR_CACHE, callback);
	}

	/** Takes the book off the shelf (message 5: whether it was deleted). */
	public void deleteBook(BookDesc book, BooleanCallback callback) {
		editShelf(book, ShelfEditTask.DELETE, callback);
	}

	private void editShelf(BookDesc book, int edit, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new ShelfEditTask(this, book, edit)).start();
	}

	/** Whether downloading the whole book would fetch chapters not yet downloaded (message 5). */
	public void checkDownload(BookDesc book, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new DownloadCheckTask(this, book)).start();
	}

	/** Moves the book to the keep shelf for the given number of days. */
	public void moveToGroup(BookDesc book, int days) {
		BookCatcher.moveBookToKeep(book, days, context);
	}

	/** Keeps the books for the given number of days from when they were put in; 0 takes them out. */
	public void updateTabType(List<BookDesc> books, int days) {
		BookCatcher.updateBookKeepTime(books, days, context);
	}

	/** Sends the shelf to the user server and takes what it adds (message 5). */
	public void sync(BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new SyncTask(this)).start();
	}

	/** Syncs the shelf, then logs out (message 5). */
	public void syncAndLogout(BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new SyncAndLogoutTask(this)).start();
	}

	/** Registers the signed-in platform user with the user server, then syncs (message 5). */
	public void registerAndSync(BookSync.AuthChannel channel, String token, BooleanCallback callback) {
		catalogCallback = callback;
		new Thread(new RegisterAndSyncTask(this, channel, token)).start();
	}

	/** Marks today as signed in; true only for the first sign-in of the day. */
	public boolean markSignedIn() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (today.equals(prefs.getString("signed_in_day", null))) {
			return false;
		}
		prefs.edit().putString("signed_in_day", today).commit();
		return true;
	}
}
