/*
 * Book description value object for the MIXED channel that adds source and catalog-freshness
 * fields to the inherited book data. The long constructor fills the fields it is given and then
 * calls generateId. catalogETag, catalogModifyTime and sourceId stay null, 0 and null until their
 * setters run.
 */
package com.melneza.bookcatch.mixed.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.sqlite.annotation.Column;

public class MixedBookDesc extends BookDesc {

	private static final long serialVersionUID = 1L;
	private String catalogETag;
	private long catalogModifyTime;
	private String sourceId;
	private String updateTime;
	private String referenceSource;

	public MixedBookDesc() {
		super();
	}

	/**
	 * Argument order differs from assignment order: referenceSource is passed before updateTime,
	 * so callers must supply them in that order.
	 */
	public MixedBookDesc(String gid, String author, String imageUrl, String desc, String bookName, String sourceLabel,
			String status, String chaptersCount, String lastChapterTitle, String type, String referenceSource,
			String updateTime) {
		super();
		this.gid = gid;
		this.author = author;
		this.imageUrl = imageUrl;
		this.desc = desc;
		this.bookName = bookName;
		this.sourceLabel = sourceLabel;
		this.status = status;
		this.chaptersCount = chaptersCount;
		this.lastChapterTitle = lastChapterTitle;
		this.type = type;
		this.updateTime = updateTime;
		this.referenceSource = referenceSource;
		generateId();
	}

	@Column("CATALOGETAG")
	public String getCatalogETag() {
		return catalogETag;
	}

	/**
	 * Stored as a primitive long, so an unset value reads as 0.
	 */
	@Column("CATALOGMODIFYTIME")
	public long getCatalogModifyTime() {
		return catalogModifyTime;
	}

	public String getReferenceSource() {
		return referenceSource;
	}

	@Column("SOURCEID")
	public String getSourceId() {
		return sourceId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setCatalogETag(String catalogETag) {
		this.catalogETag = catalogETag;
	}

	public void setCatalogModifyTime(long catalogModifyTime) {
		this.catalogModifyTime = catalogModifyTime;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.MIXED;
	}

	public void setReferenceSource(String referenceSource) {
		this.referenceSource = referenceSource;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
