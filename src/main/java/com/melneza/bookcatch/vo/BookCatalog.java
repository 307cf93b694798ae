/*
 * Base for one chapter entry in a book's table of contents, mapped to table BOOK_CATALOG through
 * the column-tagged getters. Entries sort by index and can be chained to their neighbours through
 * prevCatalog and nextCatalog. These links are transient and carry no column tag, so they exist
 * only in memory and can be rebuilt with BookUtils.buildCatalogRela.
 */
package com.melneza.bookcatch.vo;

import com.melneza.sqlite.annotation.Column;
import com.melneza.sqlite.annotation.Table;

@Table("BOOK_CATALOG")
public abstract class BookCatalog extends BookVO implements Comparable<BookCatalog> {

    private static final long serialVersionUID = 1L;

    protected String title;

    protected String url;

    protected String bookId;

    /**
     * Position in the table of contents; compareTo sorts on it, and its getter is tagged as column
     * _INDEX.
     */
    protected int index;

    protected int partMark;

    protected int offline = 0;

    protected int hasOfflineChapter = 0;

    protected int offlineInSDCard = 0;

    /**
     * Neighbour links are set by BookUtils.buildCatalogRela, and SogouBookChapter copies them when
     * it is built.
     */
    protected transient BookCatalog prevCatalog;

    protected transient BookCatalog nextCatalog;

    /**
     * Orders by ascending index and clamps the difference to -1, 0 or 1. For example, index 3
     * against 7 gives -4, which returns -1. A null other returns 1, so this entry sorts after it.
     */
    @Override
    public int compareTo(BookCatalog other) {
        int diff = 1;
        if (other != null) {
            diff = this.index - other.getIndex();
            if (diff > 0) {
                diff = 1;
            } else if (diff == 0) {
                diff = 0;
            } else {
                diff = -1;
            }
        }
        return diff;
    }

    @Column("BOOKID")
    public String getBookId() {
        return bookId;
    }

    @Column("HASOFFLINECHAPTER")
    public int getHasOfflineChapter() {
        return hasOfflineChapter;
    }

    @Column("_INDEX")
    public int getIndex() {
        return index;
    }

    public BookCatalog getNextCatalog() {
        return nextCatalog;
    }

    @Column("OFFLINE")
    public int getOffline() {
        return offline;
    }

    @Column("OFFLINEINSDCARD")
    public int getOfflineInSDCard() {
        return offlineInSDCard;
    }

    @Column("PARTMARK")
    public int getPartMark() {
        return partMark;
    }

    public BookCatalog getPrevCatalog() {
        return prevCatalog;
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

    public void setHasOfflineChapter(int hasOfflineChapter) {
        this.hasOfflineChapter = hasOfflineChapter;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNextCatalog(BookCatalog nextCatalog) {
        this.nextCatalog = nextCatalog;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setOfflineInSDCard(int offlineInSDCard) {
        this.offlineInSDCard = offlineInSDCard;
    }

    public void setPartMark(int partMark) {
        this.partMark = partMark;
    }

    public void setPrevCatalog(BookCatalog prevCatalog) {
        this.prevCatalog = prevCatalog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves out partMark, offlineInSDCard and the neighbour links.
     */
    @Override
    public String toString() {
        return "BookCatalog [title=" + title + ", url=" + url + ", bookId=" + bookId + ", index=" + index
                + ", offline=" + offline + ", hasOfflineChapter=" + hasOfflineChapter + "]";
    }

}
