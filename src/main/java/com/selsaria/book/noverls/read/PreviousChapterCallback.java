/*
 * Prefetch result after an immediate backward switch: prepends the earlier chapter and trims the
 * cache from the end.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class PreviousChapterCallback extends ChapterCallback {
	final ReadPager owner;

	PreviousChapterCallback(ReadPager owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.chapterCache.addFirst(bookChapter);
		owner.trimLastChapters();
	}
}
