/*
 * Keeps one model per book id in a static SparseArray for the life of the process, so screens that
 * reopen a book share its details, cover and comment model. load posts book_info.php with the id,
 * and BookInfoCallback hands the book object or an error to onLoaded. onLoaded stores the details,
 * starts the cover fetch from their cover field and tells the single listener.
 */
package com.selsaria.book.noverls.model.info;

import android.util.SparseArray;

import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one book from the app server (book_info.php), kept per book id while the app
 * runs, with its cover and its comments.
 */
public class BookInfoModel {

	private static final SparseArray<BookInfoModel> models = new SparseArray<BookInfoModel>();

	public static BookInfoModel forBook(int bookId) {
		BookInfoModel model = models.get(bookId);
		if (model == null) {
			model = new BookInfoModel(bookId);
			models.put(bookId, model);
		}
		return model;
	}

	private final int bookId;
	private final BookCover cover = new BookCover();
	private final BookCommentModel commentModel;
	private BookInfoListener listener;
	private HttpRequest task;
	private JSONObject info;

	private BookInfoModel(int bookId) {
		this.bookId = bookId;
		commentModel = new BookCommentModel(bookId);
	}

	public void setListener(BookInfoListener listener) {
		this.listener = listener;
	}

	/**
	 * True until the details arrived, and while no load runs.
	 */
	public boolean needsLoad() {
		return info == null && task == null;
	}

	public void load() {
		// Only one request at a time; a call while one runs is ignored, and the running request's
		// answer reaches the listener.
		if (task != null) {
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("bid", bookId);
		} catch (JSONException e) {
		}
		ApiHelper.addCommonParams(data);
		task = new HttpRequest(ApiHelper.getUrl("book_info.php"), Reader.getInstance().getRequestQueue(), true,
				data, new BookInfoCallback(this));
		task.execute();
	}

	void onLoaded(JSONObject book, String error) {
		// Cleared first so that needsLoad and load work again after a failure.
		task = null;
		if (book != null) {
			info = book;
			cover.load(book.optString("cover"));
		}
		// The listener is a single slot that setListener overwrites; with none set, the result is
		// only stored.
		if (listener != null) {
			listener.onBookInfoLoaded(book != null, error);
		}
	}

	public BookCommentModel getCommentModel() {
		return commentModel;
	}

	public BookCover getCover() {
		return cover;
	}

	/**
	 * These getters read info, so they need a successful load first; a missing field gives an
	 * empty string or 0.
	 */
	public String getAuthor() {
		return info.optString("author");
	}

	public String getCategory() {
		return info.optString("category");
	}

	public int getWordCount() {
		return info.optInt("words");
	}

	public String getState() {
		return info.optString("state");
	}

	public String getIntroduction() {
		return info.optString("intro");
	}

	public String getLastUpdateTime() {
		return info.optString("update_time");
	}

	public String getLastChapterTitle() {
		return info.optString("last_chapter");
	}
}
