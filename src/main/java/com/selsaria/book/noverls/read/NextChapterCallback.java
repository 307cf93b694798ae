/*
 * Prefetch result after an immediate forward switch: the chapter joins the cache end and older
 * chapters are trimmed from the front.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class NextChapterCallback extends ChapterCallback {
	final ReadPager owner;

	NextChapterCallback(ReadPager owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.chapterCache.addLast(bookChapter);
		owner.trimFirstChapters();
	}
}
