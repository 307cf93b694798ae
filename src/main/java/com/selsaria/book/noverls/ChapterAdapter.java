/*
 * Reads the count, the titles and the current chapter from the catalog activity's fields on each
 * call, so a redraw after they change needs only notifyDataSetChanged.
 */
package com.selsaria.book.noverls;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the chapter catalog: one title each, the reader's current chapter marked.
 */
class ChapterAdapter extends BaseAdapter {

	private final ActivityBookCatalog activity;

	ChapterAdapter(ActivityBookCatalog activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.catalog.getCount();
	}

	@Override
	public Object getItem(int position) {
		return activity.catalog.getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item layout's root must be a TextView for both casts to hold.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) activity.getLayoutInflater().inflate(R.layout.view_chapter_item, parent, false);
		}
		row.setText(activity.catalog.getTitle(position));
		// The colour is set for every row, not only the current one, because a recycled row may
		// still carry the highlight.
		row.setTextColor(position == activity.currentChapter ? Color.parseColor("#48b0ed") : Color.parseColor("#333333"));
		return row;
	}
}
