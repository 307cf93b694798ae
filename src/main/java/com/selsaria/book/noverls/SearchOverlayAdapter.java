/*
 * Shows ActivityBookSearcher's searchResults as BookItemView rows. The activity's list is read on
 * each call, so after changing it the screen must call notifyDataSetChanged for the rows to
 * follow. Item ids are just positions.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.Book;

/**
 * The suggestions for the typed text (the search screen's searchResults), as book rows.
 */
class SearchOverlayAdapter extends BaseAdapter {

	private final ActivityBookSearcher activity;

	SearchOverlayAdapter(ActivityBookSearcher activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row comes from this adapter, so a recycled view is a BookItemView and is only
		// refilled.
		BookItemView view = convertView != null ? (BookItemView) convertView : new BookItemView(activity);
		view.setBook((Book) getItem(position));
		return view;
	}
}
