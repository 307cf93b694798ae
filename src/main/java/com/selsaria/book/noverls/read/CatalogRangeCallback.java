/*
 * Ends the asynchronous catalog load: stores the reader's cached range on the panel, redraws the
 * rows with it and closes the loading dialog.
 */
package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.utils.UiUtils;

class CatalogRangeCallback implements IntArrayCallback {

	final CatalogLoadCallback parent;
	
	CatalogRangeCallback(CatalogLoadCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(int[] range) {
		parent.panel.catalogRange = range;
		parent.panel.adapter.notifyDataSetChanged();
		UiUtils.dismissDialog(parent.panel.loadingDialog);
	}
}
