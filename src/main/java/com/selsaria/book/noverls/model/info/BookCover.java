/*
 * Fetches one cover bitmap per object. load hands this Runnable to Reader's image pool, and run
 * downloads and decodes the URL off the main thread. A CoverDelivery posted to the main-looper
 * handler then calls onLoaded, which keeps the bitmap and tells each listener whether it came.
 */
package com.selsaria.book.noverls.model.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.selsaria.book.noverls.model.Reader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * A book's cover image, fetched from its URL on Reader's image pool; the listeners hear on the
 * main thread when it arrived.
 */
public class BookCover implements Runnable {

	private final ArrayList<BookDetailListener> listeners = new ArrayList<BookDetailListener>();
	/**
	 * Bound to the main looper so onLoaded and the listeners run on the UI thread, whichever pool
	 * thread ran the fetch.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private Bitmap bitmap;

	public void addListener(BookDetailListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(BookDetailListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Null until the image arrived.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	void load(String url) {
		// Skips the fetch once a bitmap is held, or when the book gave no cover URL (an empty
		// string).
		if (bitmap == null && url.length() > 0) {
			this.url = url;
			Reader.getInstance().getImagePool().execute(this);
		}
	}

	@Override
	public void run() {
		Bitmap image = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
			image = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Posted even when the fetch or decode failed, so listeners hear false rather than
		// nothing.
		handler.post(new CoverDelivery(this, image));
	}

	void onLoaded(Bitmap image) {
		if (image != null) {
			bitmap = image;
		}
		// Copied so a listener may remove itself while being told.
		for (BookDetailListener listener : new ArrayList<BookDetailListener>(listeners)) {
			listener.onCoverLoaded(image != null);
		}
	}
}
