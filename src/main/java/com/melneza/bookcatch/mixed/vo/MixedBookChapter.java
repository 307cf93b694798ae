/*
 * Chapter value object for the MIXED channel, filled mostly from its catalog entry.
 */
package com.melneza.bookcatch.mixed.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookChapter;

public class MixedBookChapter extends BookChapter {
	private static final long serialVersionUID = 1L;

	public MixedBookChapter() {
		super();
	}

	public MixedBookChapter(String title, String content, MixedBookCatalog catalog) {
		super();
		this.title = title;
		this.content = content;
		this.catalog = catalog;
		// Neighbours, url, catalog id and book id are copied from catalog, so it must be non-null;
		// generateId runs last, after these are set.
		this.prevCatalog = catalog.getPrevCatalog();
		this.nextCatalog = catalog.getNextCatalog();
		this.url = catalog.getUrl();
		this.catalogId = catalog.getId();
		this.bookId = catalog.getBookId();
		generateId();
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.MIXED;
	}

}
