/*
 * Last step of the reload chain: puts the chapter before the cache front at its start, without
 * trimming.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

class ReloadPrependCallback extends ChapterCallback {
	final ReloadAppendCallback owner;

	ReloadPrependCallback(ReloadAppendCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.owner.owner.chapterCache.addFirst(bookChapter);
	}
}
