/*
 * Reacts to a finished catalog load by copying the book's chapters into ChapterListActivity,
 * recording the downloaded range and redrawing the list.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.BookCatcher;
import com.selsaria.book.noverls.read.BooleanCallback;

/** Fills the chapter list once the catalog is loaded, with the downloaded range. */
class ChapterCatalogCallback implements BooleanCallback {
	final ChapterListActivity activity;

	ChapterCatalogCallback(ChapterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean loaded) {
		// A failed load or a null catalog list leaves the shown list as it was.
		if (loaded && activity.book.getCatalogs() != null) {
			activity.catalogs.clear();
			activity.catalogs.addAll(activity.book.getCatalogs());
			activity.cachedRange = BookCatcher.getOfflineCatalogRange(activity.book, activity);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
