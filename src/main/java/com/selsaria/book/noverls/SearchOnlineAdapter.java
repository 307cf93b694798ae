/*
 * Shows ActivityBookList's searchOnlineResults as DayModeListener rows. The activity's list is
 * read on every call, so the rows follow whatever it holds once notifyDataSetChanged is called.
 * Item ids are positions.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.download.BookListItem;

/**
 * The online books whose titles match the shelf's search.
 */
class SearchOnlineAdapter extends BaseAdapter {

	private final ActivityBookList activity;

	SearchOnlineAdapter(ActivityBookList activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.searchOnlineResults.size();
	}

	public Object getItem(int position) {
		return activity.searchOnlineResults.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast back and refilled rather than rebuilt.
		DayModeListener row = convertView != null ? (DayModeListener) convertView : new DayModeListener(activity);
		row.setBook((BookListItem) getItem(position));
		return row;
	}

	/**
	 * Lets go of the results.
	 */
	void release() {
		// Empties the activity's own list, so the results are gone for the activity too, not only
		// for this adapter.
		activity.searchOnlineResults.clear();
		notifyDataSetChanged();
	}
}
