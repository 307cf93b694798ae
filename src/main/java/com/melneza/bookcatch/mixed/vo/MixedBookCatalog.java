/*
 * Catalog entry value object for the MIXED channel that adds one extra string, unreadble, to the
 * inherited title, url and bookId. The full constructor assigns those fields and then calls
 * generateId.
 */
package com.melneza.bookcatch.mixed.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookCatalog;

public class MixedBookCatalog extends BookCatalog {
	private static final long serialVersionUID = 1L;
	private String unreadble;

	public MixedBookCatalog() {
		super();
	}

	public MixedBookCatalog(String title, String url, String unreadble, String bookId) {
		super();
		this.title = title;
		this.url = url;
		this.unreadble = unreadble;
		this.bookId = bookId;
		generateId();
	}

	public String getUnreadble() {
		return unreadble;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.MIXED;
	}

	public void setUnreadble(String unreadble) {
		this.unreadble = unreadble;
	}

}
