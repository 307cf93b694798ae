/*
 * Abstract search-result value extending BookVO with listing fields (type, status, description,
 * name, author, cover image, latest chapter title, gid, reading count) and a stored flag, all
 * exposed through plain getters and setters. toString also prints id and channel, which come from
 * BookVO. It leaves out gid, lastChapterTitle, readingCount and isAlreadyStored.
 */
package com.melneza.bookcatch.vo;

public abstract class SearchResult extends BookVO {

	private static final long serialVersionUID = 1L;

	protected String type;
	protected String status;
	protected String desc;
	protected String bookName;
	protected String author;
	protected String imageUrl;
	protected String lastChapterTitle;
	protected String gid;
	/**
	 * Primitive int, so it is 0 when never set, unlike the nullable flag below.
	 */
	protected int readingCount;

	/**
	 * Boxed Boolean, so it stays null until setIsAlreadyStored is called. Unboxing the getter's
	 * result before then throws NullPointerException.
	 */
	protected Boolean isAlreadyStored;

	public String getAuthor() {
		return author;
	}

	public String getBookName() {
		return bookName;
	}

	public String getDesc() {
		return desc;
	}

	public String getGid() {
		return gid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Boolean getIsAlreadyStored() {
		return isAlreadyStored;
	}

	public String getLastChapterTitle() {
		return lastChapterTitle;
	}

	public int getReadingCount() {
		return readingCount;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGid(String bookId) {
		this.gid = bookId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAlreadyStored(Boolean isAlreadyStored) {
		this.isAlreadyStored = isAlreadyStored;
	}

	public void setLastChapterTitle(String lastChapterTitle) {
		this.lastChapterTitle = lastChapterTitle;
	}

	public void setReadingCount(int readingCount) {
		this.readingCount = readingCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "SearchResult [type=" + type + ", status=" + status + ", desc=" + desc + ", bookName=" + bookName + ", author=" + author + ", imageUrl=" + imageUrl + ", id=" + id
				+ ", channel=" + channel + "]";
	}

}
