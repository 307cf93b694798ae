/*
 * Prefetch result reached from FirstLoadCallback: appends the chapter after the cache end, then
 * trims the oldest cached chapters from the front.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class NextTrimCallback extends ChapterCallback {
	final FirstLoadCallback owner;

	NextTrimCallback(FirstLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.chapterCache.addLast(bookChapter);
		owner.owner.trimFirstChapters();
	}
}
