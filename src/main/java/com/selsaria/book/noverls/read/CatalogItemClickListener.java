/*
 * Click handler for a chapter row that asks the reading activity to open the row's catalog, with
 * true as the second argument.
 */
package com.selsaria.book.noverls.read;

import android.view.View;

import com.melneza.bookcatch.vo.BookCatalog;

class CatalogItemClickListener implements View.OnClickListener {

	final CatalogAdapter adapter;
	private final BookCatalog catalog;
	
	CatalogItemClickListener(CatalogAdapter adapter, BookCatalog catalog) {
		this.adapter = adapter;
		this.catalog = catalog;
	}
	
	@Override
	public void onClick(View view) {
		adapter.panel.activity.openCatalog(catalog, true);
	}
}
