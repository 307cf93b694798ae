/*
 * Last step of the catalog-load chain: puts the chapter before the cache front at the start of the
 * cache, without trimming.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class PrependChapterCallback extends ChapterCallback {
	final AppendChapterCallback owner;

	PrependChapterCallback(AppendChapterCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.owner.chapterCache.addFirst(bookChapter);
	}
}
