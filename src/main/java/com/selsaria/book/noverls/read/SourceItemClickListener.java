/*
 * Switches the book to the clicked source for the current chapter, reloads that chapter and closes
 * the source dialog.
 */
package com.selsaria.book.noverls.read;

import android.view.View;

import com.melneza.bookcatch.vo.BookSource;

class SourceItemClickListener implements View.OnClickListener {

	final SourceAdapter adapter;
	
	private final BookSource source;
	
	SourceItemClickListener(SourceAdapter adapter, BookSource source) {
		this.adapter = adapter;
		this.source = source;
	}
	
	@Override
	public void onClick(View view) {
		// A source flagged 1 as current is skipped; a switch also needs a current chapter with a
		// catalog.
		if (source.getIsCurrentChoose() != 1) {
			if (adapter.menu.activity.getPageLoader().getCurrentChapter() != null && adapter.menu.activity.getPageLoader().getCurrentChapter().getCatalog() != null) {
				adapter.menu.activity.reader.changeSource(adapter.menu.activity.getBook(), adapter.menu.activity.getPageLoader().getCurrentChapter().getCatalog(), source);
				adapter.menu.activity.loadChapter(adapter.menu.activity.getBook(), adapter.menu.activity.getPageLoader().getCurrentChapter().getCatalog());
			}
		} 
		// Reached on every path, so the dialog closes even when no switch happened.
		adapter.dialog.cancel();
	}
}
