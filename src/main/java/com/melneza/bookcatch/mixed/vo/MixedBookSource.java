/*
 * Book source value object for the MIXED channel. chapterTitle, fromWeb and url go to the
 * inherited constructor, and this class adds a chapter count plus four string fields describing
 * the source. Unlike the catalog and desc classes, no generateId call is made, so id is whatever
 * the caller passes.
 */
package com.melneza.bookcatch.mixed.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookSource;

public class MixedBookSource extends BookSource {
	private static final long serialVersionUID = 1L;
	/**
	 * The only added field held as an int; the other added fields are plain strings.
	 */
	private int chaptersCount;
	private String sourceName;
	private String isCharge;
	private String updated;
	private String starting;

	public MixedBookSource() {
		super();
	}

	public MixedBookSource(String id, int chaptersCount, String sourceName, String isCharge, String updated,
			String starting, String chapterTitle, String fromWeb, String url) {
		super(chapterTitle, fromWeb, url);
		this.id = id;
		this.chaptersCount = chaptersCount;
		this.sourceName = sourceName;
		this.isCharge = isCharge;
		this.updated = updated;
		this.starting = starting;
	}

	public int getChaptersCount() {
		return chaptersCount;
	}

	public String getIsCharge() {
		return isCharge;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getStarting() {
		return starting;
	}

	public String getUpdated() {
		return updated;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.MIXED;
	}

	public void setChaptersCount(int chaptersCount) {
		this.chaptersCount = chaptersCount;
	}

	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setStarting(String starting) {
		this.starting = starting;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	/**
	 * Prints only the inherited chapterTitle, fromWeb, url and id, not the fields this class adds.
	 */
	@Override
	public String toString() {
		return String.format("MixedBookSource [chapterTitle=%s, fromWeb=%s, url=%s, id=%s]", chapterTitle, fromWeb, url,
				id);
	}

}
