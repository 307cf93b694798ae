/*
 * Describes one Baidu source offering a chapter, adding a cid and a list URL to the inherited
 * chapter title, fromWeb, url and current-choice flag.
 */
package com.melneza.bookcatch.baidu.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookSource;

public class BaiduBookSource extends BookSource {
	private static final long	serialVersionUID	= 1L;
	private String				cid;
	private String				listUrl;

	public BaiduBookSource() {
	}

	/**
	 * The superclass constructor receives title, fromWeb and url first; isCurrentChoose is stored
	 * as given, with no range check.
	 */
	public BaiduBookSource(String cid, String listUrl, String chapterTitle, String fromWeb, String url, int isCurrentChoose) {
		super(chapterTitle, fromWeb, url);
		this.cid = cid;
		this.listUrl = listUrl;
		this.isCurrentChoose = isCurrentChoose;
	}

	public String getCid() {
		return cid;
	}

	public String getListUrl() {
		return listUrl;
	}

	@Override
	protected void setChannel() {
		this.channel = BookChannel.BAIDU;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}

	/**
	 * listUrl is left out of this text.
	 */
	@Override
	public String toString() {
		return String.format("BaiduBookSource [cid=%s, chapterTitle=%s, fromWeb=%s, url=%s, isCurrentChoose=%s]", cid, chapterTitle, fromWeb, url,
				isCurrentChoose);
	}

}
