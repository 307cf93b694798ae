/*
 * Handles a tap on a bookmark row by reaching the reader activity through the adapter's panel and
 * jumping to the position stored in that row's bookmark.
 */
package com.selsaria.book.noverls.local;

import android.view.View;

import com.melneza.bookcatch.vo.BookMark;

class BookMarkClickListener implements android.view.View.OnClickListener {
	final LocalListAdapter adapter;

	BookMarkClickListener(LocalListAdapter local, BookMark bookMark1) {
		super();
		adapter = local;
		bookMark = bookMark1;
	}

	@Override
	public void onClick(View v) {
		adapter.panel.activity.jumpToPosition(bookMark.getPosition());
	}

	private final BookMark bookMark;
}
