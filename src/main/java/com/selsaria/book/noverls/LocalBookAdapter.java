/*
 * Exposes the activity's localBookManager as list rows, reading the count and items from it on
 * each call.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The shelf's local books; the rows it made are kept in the screen's localCache.
 */
class LocalBookAdapter extends BaseAdapter {

	private final ActivityBookList activity;

	LocalBookAdapter(ActivityBookList activity) {
		this.activity = activity;
		// The constructor replaces the activity's cache, so building a new adapter drops the old
		// row references.
		activity.localCache = new ArrayList();
	}

	public int getCount() {
		return activity.localBookManager.getCount();
	}

	public Object getItem(int position) {
		return activity.localBookManager.getItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LocalBookItemView row = (LocalBookItemView) convertView;
		if (row == null) {
			row = new LocalBookItemView(activity);
			// Only newly made rows are added, so the cache holds each row once however often it is
			// reused.
			activity.localCache.add(row);
		}
		row.setBook(activity.localBookManager.getItem(position));
		return row;
	}
}
