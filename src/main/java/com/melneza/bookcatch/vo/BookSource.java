/*
 * An abstract holder for one source of a chapter: its title, the fromWeb string, a URL, and an int
 * flag isCurrentChoose. Subclasses still have to supply BookVO's setChannel and toString.
 */
package com.melneza.bookcatch.vo;

public abstract class BookSource extends BookVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until set.
	 */
	protected int isCurrentChoose;

	protected String chapterTitle, fromWeb, url;

	public BookSource() {

	}

	public BookSource(String chapterTitle, String fromWeb, String url) {
		this.chapterTitle = chapterTitle;
		this.fromWeb = fromWeb;
		this.url = url;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public String getFromWeb() {
		return fromWeb;
	}

	public int getIsCurrentChoose() {
		return isCurrentChoose;
	}

	public String getUrl() {
		return url;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public void setFromWeb(String fromWeb) {
		this.fromWeb = fromWeb;
	}

	public void setIsCurrentChoose(int isCurrentChoose) {
		this.isCurrentChoose = isCurrentChoose;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
