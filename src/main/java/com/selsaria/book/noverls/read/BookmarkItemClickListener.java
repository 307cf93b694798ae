/*
 * Click handler for a bookmark row that jumps the reading activity to the mark's chapter index and
 * stored position, narrowed to int.
 */
package com.selsaria.book.noverls.read;

import android.view.View;

import com.melneza.bookcatch.vo.BookMark;

class BookmarkItemClickListener implements View.OnClickListener {

	final CatalogAdapter adapter;
	private final BookMark mark;
	
	BookmarkItemClickListener(CatalogAdapter adapter, BookMark mark) {
		this.adapter = adapter;
		this.mark = mark;
	}
	
	@Override
	public void onClick(View view) {
		adapter.panel.activity.jumpToPosition(mark.getIndex(), (int) mark.getPosition());
	}
}
