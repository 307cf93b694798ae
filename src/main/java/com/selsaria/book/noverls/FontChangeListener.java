/*
 * Adapter over the shelf activity's searchLocalResults list, read on each call, showing each match
 * as a LocalBookItemView.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.ui.local_read.data.LocalBookItem;

/**
 * The local books whose titles match the shelf's search.
 */
class FontChangeListener extends BaseAdapter {

	private final ActivityBookList activity;

	FontChangeListener(ActivityBookList activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.searchLocalResults.size();
	}

	public Object getItem(int position) {
		return activity.searchLocalResults.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever the result list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled view is cast to LocalBookItemView, so this adapter must only be handed its
		// own rows.
		LocalBookItemView row = convertView != null ? (LocalBookItemView) convertView : new LocalBookItemView(activity);
		row.setBook((LocalBookItem) getItem(position));
		return row;
	}
}
