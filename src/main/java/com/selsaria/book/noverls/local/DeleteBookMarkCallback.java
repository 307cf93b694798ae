/*
 * Runs once the delete dialog is confirmed. It removes the bookmark from local storage and from
 * the panel's bookmark list, then rebuilds the visible rows and refreshes the adapter.
 */
package com.selsaria.book.noverls.local;

import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.utils.ActionCallback;

class DeleteBookMarkCallback implements ActionCallback {
	final BookMarkLongClickListener listener;

	DeleteBookMarkCallback(BookMarkLongClickListener local,
			BookMark bookMark1) {
		super();
		listener = local;
		bookMark = bookMark1;
	}

	@Override
	public void onAction() {
		BookLocal.deleteBookMark(bookMark);
		listener.adapter.panel.bookMarks.remove(bookMark);
		// The shown rows are rebuilt from bookMarks; removing from bookMarks alone would leave the
		// deleted row on screen until the next reload.
		listener.adapter.panel.listItems.clear();
		listener.adapter.panel.listItems.addAll(listener.adapter.panel.bookMarks);
		listener.adapter.panel.listAdapter.notifyDataSetChanged();
	}

	private final BookMark bookMark;
}
