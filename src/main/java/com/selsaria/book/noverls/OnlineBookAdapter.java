/*
 * Exposes the activity's bookManager as rows and records each row it creates in onlineCache, so
 * release can clear them later.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The shelf's online books; the rows it made are kept in the screen's onlineCache.
 */
class OnlineBookAdapter extends BaseAdapter {

	private final ActivityBookList activity;

	OnlineBookAdapter(ActivityBookList activity) {
		this.activity = activity;
		// Created here so getView and release never meet a null cache.
		activity.onlineCache = new ArrayList();
	}

	public int getCount() {
		return activity.bookManager.getCount();
	}

	public Object getItem(int position) {
		return activity.bookManager.getItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DayModeListener row = (DayModeListener) convertView;
		if (row == null) {
			row = new DayModeListener(activity);
			// Recorded once, when created; recycled rows are already in the cache.
			activity.onlineCache.add(row);
		}
		row.setBook(activity.bookManager.getItem(position));
		return row;
	}

	/**
	 * Lets go of the rows made.
	 */
	void release() {
		// Clearing each tag drops the row's reference to its BookListItem before the cache itself
		// is emptied.
		for (Object row : activity.onlineCache)
			((View) row).setTag(null);
		activity.onlineCache.clear();
	}
}
