/*
 * A table-of-contents entry for a book read from a local file: it keeps a title plus a begin and
 * end position and reports the LOCAL channel.
 */
package com.melneza.bookcatch.local.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.sqlite.annotation.Column;

public class LocalBookCatalog extends BookCatalog {

	private static final long serialVersionUID = 1L;


	/**
	 * Start of this entry's content; endPosition bounds it on the other side, and only this getter
	 * carries a column mapping.
	 */
	private long beginPosition;
	
	private long endPosition;
	

	public LocalBookCatalog() {
		super();
	}
	
	public LocalBookCatalog(String title, long beginPosition, long endPosition) {
		super();
		this.title = title;
		this.beginPosition = beginPosition;
		this.endPosition = endPosition;
	}

	@Column("BEGINPOSITION")
	public long getBeginPosition() {
		return beginPosition;
	}
	
	public long getEndPosition() {
		return endPosition;
	}

	public void setBeginPosition(long begin) {
		this.beginPosition = begin;
	}

	@Override
	protected void setChannel() {
		super.channel = BookChannel.LOCAL;
	}

	public void setEndPosition(long end) {
		this.endPosition = end;
	}
	
}
