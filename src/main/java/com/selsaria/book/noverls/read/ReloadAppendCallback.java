/*
 * Second step of the chain started by ReloadCallback: appends the chapter after the cache end,
 * then asks for the chapter before the cache front for ReloadPrependCallback.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class ReloadAppendCallback extends ChapterCallback {
	final ReloadCallback owner;

	ReloadAppendCallback(ReloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.chapterCache.addLast(bookChapter);
		if (owner.owner.chapterCache.size() > 0)
			owner.owner.activity.reader.loadPreviousChapter(owner.owner.bookDesc,
					(BookChapter) owner.owner.chapterCache.getFirst(),
					new ReloadPrependCallback(this));
	}
}
