/*
 * Search hit value object for the MIXED channel. The six-argument constructor copies its arguments
 * into inherited fields and, unlike the catalog, chapter and desc classes, calls no generateId.
 */
package com.melneza.bookcatch.mixed.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.SearchResult;

public class MixedSearchResult extends SearchResult {
	private static final long serialVersionUID = 1L;

	public MixedSearchResult() {
		super();
	}

	public MixedSearchResult(String gid, String bookName, String author, String desc, String imageUrl,
			String lastChapterTitle) {
		super();
		this.gid = gid;
		this.bookName = bookName;
		this.author = author;
		this.desc = desc;
		this.imageUrl = imageUrl;
		this.lastChapterTitle = lastChapterTitle;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.MIXED;
	}

}
