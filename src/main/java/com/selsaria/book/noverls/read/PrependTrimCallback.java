/*
 * Prefetch result after PreviousLoadCallback: the earlier chapter goes to the cache front and the
 * newest cached chapters are trimmed from the end.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class PrependTrimCallback extends ChapterCallback {
	final PreviousLoadCallback owner;

	PrependTrimCallback(PreviousLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.chapterCache.addFirst(bookChapter);
		owner.owner.trimLastChapters();
	}
}
