/*
 * An abstract record of one book, mapped to table BOOK_DESC through the @Column annotations on its
 * getters. It holds book metadata, shelf flags, keep and expiry times, and the saved last-read
 * state. Beside these it keeps a chapter catalog list in memory only. addCatalog numbers each
 * catalog by its list position, getLastReadCatalog looks up lastReadIndex in that list, and
 * getLastReadChapter rebuilds a channel-specific chapter from the saved last-read fields plus that
 * catalog. compareTo orders books by isTop, then hasUpdated, then lastOperTime, each descending.
 */
package com.melneza.bookcatch.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.baidu.vo.BaiduBookChapter;
import com.melneza.bookcatch.fennelin.vo.FennelinBookChapter;
import com.melneza.bookcatch.mixed.vo.MixedBookChapter;
import com.melneza.bookcatch.sogou.vo.SogouBookChapter;
import com.melneza.common.utils.Lists;
import com.melneza.sqlite.annotation.Column;
import com.melneza.sqlite.annotation.Table;

import java.util.List;

@Table("BOOK_DESC")
public abstract class BookDesc extends BookVO implements Comparable<BookDesc> {

	private static final long serialVersionUID = 1L;

	protected String author, bookName, chaptersCount, desc, gid, status, type, lastChapterTitle, lastChapterUrl, lastReadContent,
			lastReadTitle, lastReadUrl, imageUrl, sourceLabel;

	/**
	 * Transient, so this list is left out of Java serialization. It must be filled through
	 * addCatalog or setCatalogs before getLastReadCatalog can return anything.
	 */
	protected transient List<BookCatalog> catalogs;

	protected Long createTime, lastOperTime;

	/**
	 * Plain int flags that default to 0; compareTo sorts on isTop and hasUpdated.
	 */
	protected int isTop = 0, isStore = 0, hasOffline = 0, offlineSize = 0, hasUpdated = 0/* 是否有更新，0表示无，大于0表示有 */;

	/**
	 * Boxed so that null can mean no saved position; getLastReadCatalog returns null in that case.
	 */
	protected Integer lastReadIndex/* 上次阅读的章节下标 */;

	protected long keepExpireTime /* 失效时间 */, keepPutTime /* 放入时间 */, lastReadPosition /* 上次阅读位置 */,
			lastUpdateTime /* 最后更新时间 */;

	protected int keepDurationTime /* 有效期 */;

	protected boolean lastReadIsParseError;

	@Deprecated
	protected transient List<BookCatalog> offlineCatalogs;

	@Deprecated
	protected Integer lastReadOffline = 0/* 上次阅读的章节是否离线阅读 */;

	/**
	 * Gives each catalog its list position as index, so the first one added gets 0 and the third
	 * gets 2. Indexes stay aligned with positions only while the list grows through this method
	 * and not through setCatalogs.
	 */
	public void addCatalog(BookCatalog catalog) {
		if (this.catalogs == null) {
			this.catalogs = Lists.newLinkedList();
		}
		catalog.setIndex(this.catalogs.size());
		this.catalogs.add(catalog);
	}

	/**
	 * Unlike addCatalog, this does not set the catalog's index.
	 */
	@Deprecated
	public void addOfflineCatalog(BookCatalog catalog) {
		if (this.offlineCatalogs == null) {
			this.offlineCatalogs = Lists.newLinkedList();
		}
		this.offlineCatalogs.add(catalog);
	}

	public void clearCatalog() {
		if (this.catalogs != null) {
			// The size is read before clear(), because clear() resets it to 0.
			int size = this.catalogs.size();
			this.catalogs.clear();
			if (size > 1000) {
				System.gc();// 若目录大于1000，提示进行回收
			}
		}
	}

	/**
	 * Sorts by isTop, higher first, then hasUpdated, higher first, then lastOperTime, newer first.
	 * The first two differences are clamped to -1 or 1. A null argument gives 1. For example,
	 * this.isTop=1 and bd.isTop=0 give 0-1=-1, so this sorts first.
	 */
	public int compareTo(BookDesc bd) {
		int result = 1;
		if (bd != null) {
			int is1 = this.getIsTop(), is2 = bd.getIsTop();
			if (is1 != is2) {
				result = is2 - is1;
				if (result > 0) {
					result = 1;
				} else if (result < 0) {
					result = -1;
				}
			} else {
				int h1 = this.getHasUpdated(), h2 = bd.getHasUpdated();
				if (h1 != h2) {
					result = h2 - h1;
					if (result > 0) {
						result = 1;
					} else if (result < 0) {
						result = -1;
					}
				} else {
					// A null lastOperTime counts as 0, so such books sort after all timed ones
					// when the earlier keys tie. Comparing l2 to l1 puts the larger time first:
					// 200 against 100 returns -1.
					Long l1 = this.getLastOperTime() == null ? 0 : this.getLastOperTime();
					Long l2 = bd.getLastOperTime() == null ? 0 : bd.getLastOperTime();
					result = l2.compareTo(l1);
				}
			}
		}
		return result;
	}

	@Column("AUTHOR")
	public String getAuthor() {
		return author;
	}

	@Column("BOOKNAME")
	public String getBookName() {
		return bookName;
	}

	public List<BookCatalog> getCatalogs() {
		return catalogs;
	}

	@Column("CHAPTERSCOUNT")
	public String getChaptersCount() {
		return chaptersCount;
	}

	@Column("CREATETIME")
	public Long getCreateTime() {
		return createTime;
	}

	@Column("DESC")
	public String getDesc() {
		return desc;
	}

	@Column("GID")
	public String getGid() {
		return gid;
	}

	@Column("HASOFFLINE")
	public int getHasOffline() {
		return hasOffline;
	}

	@Column("HASUPDATED")
	public int getHasUpdated() {
		return hasUpdated;
	}

	@Column("IMAGEURL")
	public String getImageUrl() {
		return imageUrl;
	}

	@Column("ISSTORE")
	public int getIsStore() {
		return isStore;
	}

	@Column("ISTOP")
	public int getIsTop() {
		return isTop;
	}

	@Column("KEEPDURATIONTIME")
	public int getKeepDurationTime() {
		return keepDurationTime;
	}

	@Column("KEEPEXPIRETIME")
	public long getKeepExpireTime() {
		return keepExpireTime;
	}

	@Column("KEEPPUTTIME")
	public long getKeepPutTime() {
		return keepPutTime;
	}

	@Column("LASTCHAPTERTITLE")
	public String getLastChapterTitle() {
		return lastChapterTitle;
	}

	@Column("LASTCHAPTERURL")
	public String getLastChapterUrl() {
		return lastChapterUrl;
	}

	@Column("LASTOPERTIME")
	public Long getLastOperTime() {
		return lastOperTime;
	}

	public BookCatalog getLastReadCatalog() {
		BookCatalog catalog = null;
		// Returns null when catalogs is null or empty, or when lastReadIndex is null.
		if (!Lists.isNullOrEmpty(this.catalogs) && this.lastReadIndex != null) {
			// An index past the end is clamped to the last catalog: with 30 catalogs, index 50
			// reads element 29. The list is linked, so get() walks it from one end.
			catalog = this.catalogs.get(Math.min(this.lastReadIndex, this.catalogs.size() - 1));
		}
		return catalog;
	}

	/**
	 * 获取上次阅读章节信息
	 */
	public BookChapter getLastReadChapter() {
		BookChapter c = null;
		BookCatalog catalog = this.getLastReadCatalog();
		if (catalog != null) {
			// BAIDU, FENNELIN and MIXED each get their own chapter class; every other channel
			// value, including LOCAL and null, falls through to the Sogou class.
			if (this.getChannel() == BookChannel.MIXED) {
				c = new MixedBookChapter();
			} else if (this.getChannel() == BookChannel.BAIDU) {
				c = new BaiduBookChapter();
			} else if (this.getChannel() == BookChannel.FENNELIN) {
				c = new FennelinBookChapter();
			} else {// 默认使用搜狗
				c = new SogouBookChapter();
			}
			// Title, content, position, URL and parse-error flag come from this record's saved
			// fields, not from the catalog. The catalog supplies only its neighbours and its id.
			c.setTitle(this.lastReadTitle);
			c.setContent(this.lastReadContent);
			c.setLastReadPosition(this.lastReadPosition);
			c.setUrl(this.lastReadUrl);
			c.setPrevCatalog(catalog.getPrevCatalog());
			c.setNextCatalog(catalog.getNextCatalog());
			c.setCatalog(catalog);
			// The chapter's bookId is this record's own id.
			c.setBookId(this.getId());
			c.setCatalogId(catalog.getId());
			c.setParseError(this.lastReadIsParseError);
		}
		return c;
	}

	@Column("LASTREADCONTENT")
	public String getLastReadContent() {
		return lastReadContent;
	}

	@Column("LASTREADINDEX")
	public Integer getLastReadIndex() {
		return lastReadIndex;
	}

	@Column("LASTREADISPARSEERROR")
	public boolean getLastReadIsParseError() {
		return this.lastReadIsParseError;
	}

	@Column("LASTREADOFFLINE")
	@Deprecated
	public Integer getLastReadOffline() {
		return lastReadOffline;
	}

	@Column("LASTREADPOSITION")
	public long getLastReadPosition() {
		return lastReadPosition;
	}

	@Column("LASTREADTITLE")
	public String getLastReadTitle() {
		return lastReadTitle;
	}

	@Column("LASTREADURL")
	public String getLastReadUrl() {
		return lastReadUrl;
	}

	@Column("LASTUPDATETIME")
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Deprecated
	public BookCatalog getOfflineCatalogByIndex(int index) {
		// Converts a whole-book index to a position in offlineCatalogs by subtracting the index of
		// its first entry, then clamps to the list bounds. For example, first index 100 and index
		// 105 give 5, and index 90 gives 0. The list must be non-empty, because element 0 is read
		// first.
		int i = index - Integer.valueOf(offlineCatalogs.get(0).getIndex());
		if (i < 0) {
			i = 0;
		} else if (i >= this.offlineCatalogs.size()) {
			i = this.offlineCatalogs.size() - 1;
		}
		return this.offlineCatalogs.get(i);
	}

	@Deprecated
	public List<BookCatalog> getOfflineCatalogs() {
		return offlineCatalogs;
	}

	@Column("OFFLINESIZE")
	public int getOfflineSize() {
		return offlineSize;
	}

	public String getSourceLabel() {
		return this.sourceLabel;
	}

	@Column("STATUS")
	public String getStatus() {
		return status;
	}

	@Column("TYPE")
	public String getType() {
		return type;
	}

	/**
	 * channel is fixed by the subclass's setChannel, which runs in the BookVO constructor.
	 */
	public boolean isLocalBook() {
		return channel == BookChannel.LOCAL;
	}

	public boolean isMixedChannel() {
		return channel == BookChannel.MIXED;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setCatalogs(List<BookCatalog> catalogs) {
		this.catalogs = catalogs;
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

	public void setHasOffline(int hasOffline) {
		this.hasOffline = hasOffline;
	}

	public void setHasUpdated(int hasUpdated) {
		this.hasUpdated = hasUpdated;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsStore(int isStore) {
		this.isStore = isStore;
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

	public void setLastChapterUrl(String lastChapterUrl) {
		this.lastChapterUrl = lastChapterUrl;
	}

	public void setLastOperTime(Long lastOperTime) {
		this.lastOperTime = lastOperTime;
	}

	public void setLastReadContent(String lastReadContent) {
		this.lastReadContent = lastReadContent;
	}

	public void setLastReadIndex(Integer lastReadIndex) {
		this.lastReadIndex = lastReadIndex;
	}

	public void setLastReadIsParseError(boolean lastReadIsParseError) {
		this.lastReadIsParseError = lastReadIsParseError;
	}

	@Deprecated
	public void setLastReadOffline(Integer lastReadOffline) {
		this.lastReadOffline = lastReadOffline;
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

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	@Deprecated
	public void setOfflineCatalogs(List<BookCatalog> offlineCatalogs) {
		this.offlineCatalogs = offlineCatalogs;
	}

	public void setOfflineSize(int offlineSize) {
		this.offlineSize = offlineSize;
	}

	public void setSourceLabel(String sourceLabel) {
		this.sourceLabel = sourceLabel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints only the shelf flags, id and channel, not the author, times or catalogs.
		StringBuilder sb = new StringBuilder();
		sb.append("[bookName=").append(bookName);
		sb.append(", isStore=").append(isStore);
		sb.append(", hasOffline=").append(hasOffline);
		sb.append(", offlineSize=").append(offlineSize);
		sb.append(", hasUpdated=").append(hasUpdated);
		sb.append(", lastReadOffline=").append(lastReadOffline);
		sb.append(", id=").append(id);
		sb.append(", channel=").append(channel);
		sb.append("]");
		return sb.toString();
	}
}
