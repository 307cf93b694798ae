/*
 * Second step of the catalog-load chain started by PageLoadCallback: appends the chapter after the
 * cache end, then asks for the chapter before the cache front, which PrependChapterCallback
 * handles.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class AppendChapterCallback extends ChapterCallback {
	final PageLoadCallback owner;

	AppendChapterCallback(PageLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.chapterCache.addLast(bookChapter);
		if (owner.owner.chapterCache.size() > 0)
			owner.owner.activity.reader.loadPreviousChapter(owner.owner.bookDesc,

			(BookChapter) owner.owner.chapterCache.getFirst(),
					new PrependChapterCallback(this));
	}
}
