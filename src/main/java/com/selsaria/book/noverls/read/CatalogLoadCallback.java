/*
 * Completes the first step of an asynchronous catalog load: copies the book's catalogs into the
 * panel, scrolls to the last-read chapter, then asks the reader for the offline cached range.
 */
package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.utils.UiUtils;

class CatalogLoadCallback implements BooleanCallback {

	final CatalogPanel panel;
	
	CatalogLoadCallback(CatalogPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onResult(boolean result) {
		// The boolean result is not consulted. Without catalogs only the loading dialog closes,
		// since no range request follows.
		if (panel.activity.getBook() != null && panel.activity.getBook().getCatalogs() != null) {
			panel.currentCatalog = panel.activity.getBook().getLastReadCatalog();
			panel.catalogs.clear();
			panel.catalogs.addAll(panel.activity.getBook().getCatalogs());
			panel.listItems.clear();
			panel.listItems.addAll(panel.catalogs);
			panel.adapter.notifyDataSetChanged();
			if (panel.currentCatalog != null) {
				panel.catalogList.setSelection(panel.currentCatalog.getIndex() == 0 ? 0 : panel.currentCatalog.getIndex());
			}
			panel.activity.reader.loadOfflineCatalogRange(panel.activity.getBook(), new CatalogRangeCallback(this));
		} else {
			UiUtils.dismissDialog(panel.loadingDialog);
		}
	}
}
