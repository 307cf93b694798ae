/*
 * Drives one BookTask download as a chain of callbacks. start makes sure the chapter list is
 * loaded. next moves index forward to the first chapter whose offline file is missing and sends
 * its request. onResponse saves that chapter and calls next again. The index field marks the
 * chapter in flight. Every path ends in finish, which shows the optional toast and calls
 * task.onFinished, letting the task start another download.
 */
package com.selsaria.book.noverls.model.task;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.model.catalog.Chapter;
import com.selsaria.book.noverls.model.catalog.ChapterLoadListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a BookTask's download: the chapter list first, then each chapter without an offline copy
 * (get_chapter.php), one request at a time.
 */
class ChapterDownloader implements ChapterLoadListener, HttpCallback {

	private final BookTask task;
	private final boolean notify;
	private Chapter catalog;
	/**
	 * Starts at -1 because next pre-increments before it reads the first chapter.
	 */
	private int index = -1;
	/**
	 * Counts the chapters saved in this run, for the toast.
	 */
	private int saved;

	ChapterDownloader(BookTask task, boolean notify) {
		this.task = task;
		this.notify = notify;
	}

	void start() {
		catalog = task.getCatalog();
		// A catalog that is already loaded skips the load and goes straight to the chapters.
		if (catalog.getCount() > 0) {
			next();
		} else {
			catalog.registerListener(this);
			// A false return from load is handled at once as a failed load.
			if (!catalog.load()) {
				onLoadFinish(false);
			}
		}
	}

	@Override
	public void onLoadFinish(boolean suc) {
		// Unregistered first, so a later load of the same catalog cannot restart this downloader.
		catalog.unregisterListener(this);
		if (suc) {
			next();
		} else {
			finish(false);
		}
	}

	private File offlineFile(int chapter) {
		return Book.offlineFile(task.getBookId(), catalog.getChapterId(chapter) + ".txt");
	}

	private void next() {
		while (++index < catalog.getCount()) {
			File file = offlineFile(index);
			// Chapters that already have a file are skipped, and so is a null file.
			if (file != null && !file.isFile()) {
				JSONObject data = new JSONObject();
				try {
					data.put("bid", task.getBookId());
					data.put("cid", catalog.getChapterId(index));
				} catch (JSONException e) {
				}
				ApiHelper.addCommonParams(data);
				new HttpRequest(ApiHelper.getUrl("get_chapter.php"), Reader.getInstance().getRequestQueue(), true,
						data, this).execute();
				// Stops after one request; onResponse resumes the loop from the same index.
				return;
			}
		}
		// Reached when nothing is left missing, so a fully offline book ends as success with 0
		// saved.
		finish(true);
	}

	private void finish(boolean succeeded) {
		if (notify) {
			Reader.getInstance().showToast(succeeded ? "《" + task.getName() + "》已下载，新存" + saved + "章"
					: "下载失败，请检查网络", Toast.LENGTH_SHORT);
		}
		task.onFinished(succeeded);
	}

	@Override
	public void onResponse(JSONObject response) {
		// A missing code reads as -1, so any answer without code 0 stops the whole download.
		if (response.optInt("code", -1) != 0) {
			finish(false);
			return;
		}
		// A failed save is not counted, but the loop still moves on to the next chapter.
		if (Book.saveOffline(offlineFile(index), response.optString("title") + "\n" + response.optString("content"))) {
			saved++;
			task.onChapterSaved();
		}
		next();
	}

	@Override
	public void onError(String message) {
		finish(false);
	}
}
