/*
 * Runs when deleting a bookmark is confirmed: deletes it through the reader, drops it from the
 * panel's bookmark list and redraws the list.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.utils.ActionCallback;

class BookmarkDeleteConfirmListener implements ActionCallback {

	final BookmarkItemLongClickListener longClickListener;
	
	private final BookMark mark;
	
	BookmarkDeleteConfirmListener(BookmarkItemLongClickListener longClickListener, BookMark mark) {
		this.longClickListener = longClickListener;
		this.mark = mark;
	}
	
	@Override
	public void onAction() {
		longClickListener.adapter.panel.activity.reader.deleteBookMark(mark);
		longClickListener.adapter.panel.bookmarks.remove(mark);
		// The shown rows are rebuilt from the bookmark list, so they mirror it after the removal;
		// notifying the adapter must follow.
		longClickListener.adapter.panel.listItems.clear();
		longClickListener.adapter.panel.listItems.addAll(longClickListener.adapter.panel.bookmarks);
		longClickListener.adapter.panel.adapter.notifyDataSetChanged();
	}
}
