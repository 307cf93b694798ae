/*
 * Holds one Baidu catalog entry as a BookCatalog subtype, adding a base URL, an index, a cid and a
 * rank, all kept as strings. Only the six-argument constructor fills the inherited title, url and
 * bookId and then derives the id.
 */
package com.melneza.bookcatch.baidu.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.sqlite.annotation.Column;

public class BaiduBookCatalog extends BookCatalog {
	private static final long	serialVersionUID	= 1L;

	private String baseUrl;
	private String baiduIndex;
	private String cid;
	private String rank;

	public BaiduBookCatalog() {
	}

	public BaiduBookCatalog(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * generateId runs last, so it sees every field assigned above; the other two constructors
	 * never call it and so derive no id.
	 */
	public BaiduBookCatalog(String baiduIndex, String cid, String title, String url, String rank, String bookId) {
		this.baiduIndex = baiduIndex;
		this.cid = cid;
		this.title = title;
		this.url = url;
		this.rank = rank;
		this.bookId = bookId;
		this.generateId();
	}

	public String getBaiduIndex() {
		return baiduIndex;
	}

	@Column(value = "BASEURL")
	public String getBaseUrl() {
		return baseUrl;
	}

	@Column(value = "CID")
	public String getCid() {
		return cid;
	}

	public String getRank() {
		return rank;
	}

	public void setBaiduIndex(String baiduIndex) {
		this.baiduIndex = baiduIndex;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.BAIDU;
	};

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

}
