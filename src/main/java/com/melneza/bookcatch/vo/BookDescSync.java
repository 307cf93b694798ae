/*
 * Copies a BookDesc into a flat object of plain values. The channel is kept as the enum's name
 * string. Catalogs, last-read content and the offline, store and update flags are not copied. For
 * the FENNELIN, BAIDU and SOGOU channels one extra key (nid, baseUrl or md) is read by casting to
 * that channel's subclass. translateListToSync applies the constructor to each element of a list.
 */
package com.melneza.bookcatch.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.baidu.vo.BaiduBookDesc;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.sogou.vo.SogouBookDesc;
import com.melneza.common.utils.Lists;

import java.util.List;

/**
 * 用于收藏同步
 */
public class BookDescSync {

	private String bookId;

	private String author;

	private String bookName;

	/**
	 * Holds BookChannel.name(), not the enum itself.
	 */
	private String channel;

	private Long createTime;

	private String desc;

	private String gid;

	private String imageUrl;

	private int isTop;

	private int keepDurationTime /* 有效期 */;

	private long keepExpireTime /* 失效时间 */, keepPutTime;

	private Long lastOperTime;

	private Integer lastReadIndex/* 上次阅读的章节下标 */;

	private boolean lastReadIsParseError;

	private long lastReadPosition = 0/* 上次阅读位置 */;

	private String lastReadTitle;

	private String lastReadUrl;

	private String status;

	private String type;

	private String lastChapterTitle;

	private String chaptersCount;

	/**
	 * At most one of nid, baseUrl and md is set by the constructor, chosen by channel; the other
	 * two stay null.
	 */
	private String nid;

	private String baseUrl;

	private String md;

	/**
	 * bd.getChannel() must not be null, or name() throws. For the three cast channels, bd must be
	 * the matching subclass, or a ClassCastException is thrown.
	 */
	public BookDescSync(BookDesc bd) {
		this.bookId = bd.getId();
		this.author = bd.getAuthor();
		this.bookName = bd.getBookName();
		this.channel = bd.getChannel().name();
		this.createTime = bd.getCreateTime();
		this.desc = bd.getDesc();
		this.gid = bd.getGid();
		this.imageUrl = bd.getImageUrl();
		this.isTop = bd.getIsTop();
		this.keepDurationTime = bd.getKeepDurationTime();
		this.keepExpireTime = bd.getKeepExpireTime();
		this.keepPutTime = bd.getKeepPutTime();
		this.lastOperTime = bd.getLastOperTime();
		this.lastReadIndex = bd.getLastReadIndex();
		this.lastReadIsParseError = bd.getLastReadIsParseError();
		this.lastReadPosition = bd.getLastReadPosition();
		this.lastReadTitle = bd.getLastReadTitle();
		this.lastReadUrl = bd.getLastReadUrl();
		this.status = bd.getStatus();
		this.type = bd.getType();
		this.lastChapterTitle = bd.getLastChapterTitle();
		this.chaptersCount = bd.getChaptersCount();
		// Channels other than these three, for example LOCAL or MIXED, copy no channel-specific
		// key.
		if (bd.getChannel() == BookChannel.FENNELIN) {
			this.nid = ((FennelinBookDesc) bd).getNid();
		} else if (bd.getChannel() == BookChannel.BAIDU) {
			this.baseUrl = ((BaiduBookDesc) bd).getBaseUrl();
		} else if (bd.getChannel() == BookChannel.SOGOU) {
			this.md = ((SogouBookDesc) bd).getMd();
		}
	}

	/**
	 * Keeps the input order and returns a new ArrayList, empty for an empty input. A null list
	 * throws.
	 */
	public static List<BookDescSync> translateListToSync(List<BookDesc> list) {
		List<BookDescSync> result = Lists.newArrayList();
		for (BookDesc bd : list) {
			result.add(new BookDescSync(bd));
		}
		return result;
	}

	public String getAuthor() {
		return author;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getChannel() {
		return channel;
	}

	public String getChaptersCount() {
		return chaptersCount;
	}

	public Long getCreateTime() {
		return createTime;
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

	public int getIsTop() {
		return isTop;
	}

	public int getKeepDurationTime() {
		return keepDurationTime;
	}

	public long getKeepExpireTime() {
		return keepExpireTime;
	}

	public long getKeepPutTime() {
		return keepPutTime;
	}

	public String getLastChapterTitle() {
		return lastChapterTitle;
	}

	public Long getLastOperTime() {
		return lastOperTime;
	}

	public Integer getLastReadIndex() {
		return lastReadIndex;
	}

	public boolean getLastReadIsParseError() {
		return lastReadIsParseError;
	}

	public long getLastReadPosition() {
		return lastReadPosition;
	}

	public String getLastReadTitle() {
		return lastReadTitle;
	}

	public String getLastReadUrl() {
		return lastReadUrl;
	}

	public String getMd() {
		return md;
	}

	public String getNid() {
		return nid;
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

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setChaptersCount(String chaptersCount) {
		this.chaptersCount = chaptersCount;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setKeepDurationTime(int keepDurationTime) {
		this.keepDurationTime = keepDurationTime;
	}

	public void setKeepExpireTime(long keepExpireTime) {
		this.keepExpireTime = keepExpireTime;
	}

	public void setKeepPutTime(long keepPutTime) {
		this.keepPutTime = keepPutTime;
	}

	public void setLastChapterTitle(String lastChapterTitle) {
		this.lastChapterTitle = lastChapterTitle;
	}

	public void setLastOperTime(Long lastOperTime) {
		this.lastOperTime = lastOperTime;
	}

	public void setLastReadIndex(Integer lastReadIndex) {
		this.lastReadIndex = lastReadIndex;
	}

	public void setLastReadIsParseError(boolean lastReadIsParseError) {
		this.lastReadIsParseError = lastReadIsParseError;
	}

	public void setLastReadPosition(long lastReadPosition) {
		this.lastReadPosition = lastReadPosition;
	}

	public void setLastReadTitle(String lastReadTitle) {
		this.lastReadTitle = lastReadTitle;
	}

	public void setLastReadUrl(String lastReadUrl) {
		this.lastReadUrl = lastReadUrl;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
