/*
 * Lists the EPUB catalog's chapter titles and marks the row whose position equals the catalog's
 * current index; it reuses a row when the list offers one.
 */
package com.selsaria.book.noverls.ui.local_read.epub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.ui.local_read.view.LocalCatalogItemView;

/**
 * The chapters of the EPUB's table of contents, the current one marked.
 */
class CatalogAdapter extends BaseAdapter {

	private final ActivityEpubCatalog activity;

	CatalogAdapter(Activity activity) {
		// The cast ties this adapter to ActivityEpubCatalog; any other activity fails here with
		// ClassCastException.
		this.activity = (ActivityEpubCatalog) activity;
	}

	public int getCount() {
		// getTitles reads the package on its first call, on the calling thread; later calls return
		// the cached list.
		return activity.catalog.getCount();
	}

	public Object getItem(int position) {
		return activity.catalog.getTitle(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LocalCatalogItemView row = convertView != null ? (LocalCatalogItemView) convertView
				: new LocalCatalogItemView(activity);
		// Here both the position and the current index are 0-based, so they compare directly; the
		// TXT adapter has to subtract 1.
		row.setChapter(position, activity.catalog.getTitle(position), position == activity.catalog.getCurrentIndex());
		return row;
	}
}
