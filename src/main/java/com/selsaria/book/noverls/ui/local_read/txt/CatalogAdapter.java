/*
 * Shows the titles the TXT catalog controller holds and marks the chapter being read; it reuses a
 * row when the list offers one.
 */
package com.selsaria.book.noverls.ui.local_read.txt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.ui.local_read.view.LocalCatalogItemView;

/**
 * The chapters the scan found in the TXT file, the current one marked.
 */
class CatalogAdapter extends BaseAdapter {

	private final ActivityTxtCatalog activity;

	CatalogAdapter(Activity activity) {
		// The cast ties this adapter to ActivityTxtCatalog; any other activity fails here with
		// ClassCastException.
		this.activity = (ActivityTxtCatalog) activity;
	}

	public int getCount() {
		return activity.catalogController.getCount();
	}

	public Object getItem(int position) {
		return activity.catalogController.getTitle(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LocalCatalogItemView row = convertView != null ? (LocalCatalogItemView) convertView
				: new LocalCatalogItemView(activity);
		// getCurrentIndex is the chapter index plus 1, while positions start at 0. Reading chapter
		// index 2 gives 3, and subtracting 1 marks position 2.
		row.setChapter(position, activity.catalogController.getTitle(position),
				position == activity.catalogController.getCurrentIndex() - 1);
		return row;
	}
}
