/*
 * Handles a tap on a catalog row by reaching the reader activity through the adapter's panel and
 * jumping to the chapter's begin position, so reading resumes at that chapter's start.
 */
package com.selsaria.book.noverls.local;

import android.view.View;

import com.melneza.bookcatch.local.vo.LocalBookCatalog;

class CatalogClickListener implements android.view.View.OnClickListener {
	final LocalListAdapter adapter;

	CatalogClickListener(LocalListAdapter local, LocalBookCatalog catalog1) {
		super();
		adapter = local;
		catalog = catalog1;
	}

	@Override
	public void onClick(View v) {
		adapter.panel.activity.jumpToPosition(catalog.getBeginPosition());
	}

	private final LocalBookCatalog catalog;
}
