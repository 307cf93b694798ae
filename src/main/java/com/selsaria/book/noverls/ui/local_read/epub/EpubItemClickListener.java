/*
 * On a tap, moves the book to the chapter stored in the tapped row, closes the catalog and starts
 * the reader on catalogId as a local EPUB.
 */
package com.selsaria.book.noverls.ui.local_read.epub;

import android.view.View;
import android.widget.AdapterView;

import com.selsaria.book.noverls.ui.local_read.view.LocalCatalogItemView;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

/**
 * A tapped chapter becomes the reading position, and the reader opens there.
 */
class EpubItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityEpubCatalog activity;

	EpubItemClickListener(ActivityEpubCatalog activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chapter comes from the tapped row view, not from position, so the list's rows must
		// be LocalCatalogItemView.
		activity.book.moveToChapter(((LocalCatalogItemView) view).getLocalCatalogItemId());
		activity.finish();
		ActivityRead.start(activity, activity.catalogId, BookType.kLocalEpubBook);
	}
}
