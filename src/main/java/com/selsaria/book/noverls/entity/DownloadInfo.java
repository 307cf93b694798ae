/*
 * Carries one book's download progress as a done count and a total count. done starts at 0, and
 * both counts can change while the book stays fixed.
 */
package com.selsaria.book.noverls.entity;

import com.melneza.bookcatch.vo.BookDesc;

import java.io.Serializable;

/**
 * The state of one book's chapter download, sent with the download_status broadcasts.
 */
public class DownloadInfo implements Serializable {

	/**
	 * With a fixed id, serialized copies stay readable as long as the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	private final BookDesc book;
	private int done;
	private int total;

	public DownloadInfo(BookDesc book, int total) {
		this.book = book;
		this.total = total;
	}

	public BookDesc getBook() {
		return book;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}
}
