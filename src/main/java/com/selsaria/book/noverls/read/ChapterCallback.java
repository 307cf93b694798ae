/*
 * Base for chapter-load listeners; every hook does nothing, so subclasses override only the
 * outcomes they handle.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;

public abstract class ChapterCallback {
	public void onChapter(BookChapter chapter) {
	}

	public void onError() {
	}

	public void onFirstChapter() {
	}

	public void onLastChapter() {
	}
}
