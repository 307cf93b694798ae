package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.model.catalog.CatalogIndex;

/**
 * The rows of one of the store's indexes (its categories, its ranks): one title each; the index is
 * fetched when it is not there yet.
 */
abstract class IndexAdapter extends BaseAdapter {

	private final Activity activity;

	IndexAdapter(Activity activity, CatalogIndex index) {
		this.activity = activity;
		index.show(this);
	}

	abstract String getTitle(int position);

	@Override
	public Object getItem(int position) {
		return getTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.view_title_item, parent, false));
		view.setText(getTitle(position));
		return view;
	}
}
