/*
 * A stored bookmark in table BOOK_MARK. It names a book by bookId and records a chapter index, a
 * position, a title, a URL, the text content and a time. Its channel is always null, because its
 * setChannel override clears it.
 */
package com.melneza.bookcatch.vo;

import com.melneza.sqlite.annotation.Column;
import com.melneza.sqlite.annotation.Table;

@Table("BOOK_MARK")
public class BookMark extends BookVO {

	private static final long serialVersionUID = 1L;

	private String bookId, content, title, url;

	private int index;

	private long position, time;

	@Column("BOOKID")
	public String getBookId() {
		return bookId;
	}

	@Column("CONTENT")
	public String getContent() {
		return content;
	}

	/**
	 * The index property is stored under the column name _INDEX.
	 */
	@Column("_INDEX")
	public int getIndex() {
		return index;
	}

	@Column("POSITION")
	public long getPosition() {
		return position;
	}

	@Column("TIME")
	public long getTime() {
		return time;
	}

	@Column("TITLE")
	public String getTitle() {
		return title;
	}

	@Column("URL")
	public String getUrl() {
		return url;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	/**
	 * Runs from the BookVO constructor, so getChannel on any bookmark returns null.
	 */
	@Override
	protected void setChannel() {
		this.channel = null;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Leaves out content and time.
		StringBuilder sb = new StringBuilder();
		sb.append("BookMark [bookId=").append(bookId);
		sb.append(", index=").append(index);
		sb.append(", position=").append(position);
		sb.append(", title=").append(title);
		sb.append(", url=").append(url);
		sb.append("]");
		return sb.toString();
	}

}
