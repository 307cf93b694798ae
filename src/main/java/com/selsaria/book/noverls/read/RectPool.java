/*
 * Keeps a shared, synchronized stack of spare Rects: obtain pops the last one or makes a new one;
 * recycle empties a Rect and pushes it back.
 */
package com.selsaria.book.noverls.read;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Reuses the Rects the pager measures text with.
 */
public class RectPool {

	private static final ArrayList<Rect> pool = new ArrayList<Rect>();

	public static synchronized Rect obtain() {
		return pool.isEmpty() ? new Rect() : pool.remove(pool.size() - 1);
	}

	public static synchronized void recycle(Rect rect) {
		rect.setEmpty();
		pool.add(rect);
	}
}
