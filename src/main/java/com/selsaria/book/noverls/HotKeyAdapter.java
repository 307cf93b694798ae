/*
 * Shows each string of the search activity's hotKeys list as one title row. It reads the list on
 * every call, so changes show after notifyDataSetChanged.
 */
package com.selsaria.book.noverls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Today's hot keywords of the search screen (its hotKeys, filled by the search model).
 */
class HotKeyAdapter extends BaseAdapter {

	private final ActivityBookSearcher activity;

	HotKeyAdapter(ActivityBookSearcher activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.hotKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.hotKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated with the parent only for its layout params, not attached; the list
		// attaches it.
		TextView view = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.view_title_item, parent, false));
		view.setText((String) getItem(position));
		return view;
	}
}
