package com.selsaria.book.noverls.model.catalog;

import android.os.Handler;
import android.os.Looper;

import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chapter list of an online book (get_book_catalog.php) and the chapter the reader is at: the
 * reading position the reader keeps in the preferences "common" ("read_online_<id>" =
 * "chapter,offset").
 */
public class Chapter {

	final int bookId;
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final ArrayList<ChapterLoadListener> listeners = new ArrayList<ChapterLoadListener>();
	private boolean loading;

	Chapter(int bookId) {
		this.bookId = bookId;
	}

	public int getCount() {
		return titles.size();
	}

	public String getTitle(int index) {
		return titles.get(index);
	}

	/**
	 * The server's id of a chapter, as get_chapter.php and the offline copies name it.
	 */
	public int getChapterId(int index) {
		return ids.get(index);
	}

	private String progressKey() {
		return "read_online_" + bookId;
	}

	public int getCurrentIndex() {
		String saved = Reader.getInstance().getPreferences().getString(progressKey(), "0,0");
		return Integer.parseInt(saved.split(",")[0]);
	}

	/**
	 * The reader, the open one too, shows the book from the start of this chapter.
	 */
	public void setCurrentIndex(int index) {
		Reader.getAppCallback().getOnlineBookManager().getBook(bookId).moveToChapter(index);
	}

	public void registerListener(ChapterLoadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(ChapterLoadListener listener) {
		listeners.remove(listener);
	}

	public boolean needLoad() {
		return titles.isEmpty() && !loading;
	}

	/**
	 * Asks the server for the chapter list; false when no request could start (no network) and no
	 * catalog was kept.
	 */
	public boolean load() {
		if (loading) {
			return true;
		}
		if (!Reader.getInstance().checkNetwork(true)) {
			// Offline, the catalog kept with the saved chapters answers as the server would.
			final JSONArray saved = readSaved();
			if (saved == null) {
				return false;
			}
			loading = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onLoaded(saved);
				}
			});
			return true;
		}
		loading = true;
		JSONObject data = new JSONObject();
		try {
			data.put("bid", bookId);
		} catch (JSONException e) {
		}
		ApiHelper.addCommonParams(data);
		new HttpRequest(ApiHelper.getUrl("get_book_catalog.php"), Reader.getInstance().getRequestQueue(), true,
				data, new ChapterListCallback(this)).execute();
		return true;
	}

	/**
	 * The chapters of the catalog kept beside the saved chapters, or null when none was kept.
	 */
	JSONArray readSaved() {
		JSONObject saved = Book.readCatalog(bookId);
		return saved == null ? null : saved.optJSONArray("chapters");
	}

	void onLoaded(JSONArray chapters) {
		loading = false;
		if (chapters != null) {
			titles.clear();
			ids.clear();
			for (int i = 0; i < chapters.length(); i++) {
				titles.add(chapters.optJSONObject(i).optString("title"));
				ids.add(chapters.optJSONObject(i).optInt("id"));
			}
		}
		for (ChapterLoadListener listener : new ArrayList<ChapterLoadListener>(listeners)) {
			listener.onLoadFinish(chapters != null);
		}
	}
}
