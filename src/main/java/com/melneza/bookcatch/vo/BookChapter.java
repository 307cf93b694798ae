/*
 * Base for one chapter's downloaded content, mapped to table BOOK_CHAPTER through the
 * column-tagged getters and tied to its catalog entry by bookId and catalogId. It keeps in-memory,
 * transient references to its own, previous and next catalog entries, plus a read position and a
 * parse-error flag that have no column tag.
 */
package com.melneza.bookcatch.vo;

import com.melneza.sqlite.annotation.Column;
import com.melneza.sqlite.annotation.Table;

@Table("BOOK_CHAPTER")
public abstract class BookChapter extends BookVO {

    private static final long serialVersionUID = 1L;

    protected String title;

    protected String url;

    protected String bookId;

    protected String catalogId;

    protected String content;

    protected boolean parseError;

    /**
     * SogouBookChapter sets this from the catalog it is built from. prevCatalog and nextCatalog
     * are copies taken at that moment, so relinking the catalogs later does not change them here.
     */
    protected transient BookCatalog catalog;

    /**
     * Starts at 0 and, like parseError, has no column tag, so it is not among the getters mapped
     * to BOOK_CHAPTER columns.
     */
    protected long lastReadPosition = 0;

    protected transient BookCatalog prevCatalog;

    protected transient BookCatalog nextCatalog;

    @Column("BOOKID")
    public String getBookId() {
        return bookId;
    }

    public BookCatalog getCatalog() {
        return catalog;
    }

    @Column("CATALOGID")
    public String getCatalogId() {
        return catalogId;
    }

    @Column("CONTENT")
    public String getContent() {
        return content;
    }

    public long getLastReadPosition() {
        return this.lastReadPosition;
    }

    public BookCatalog getNextCatalog() {
        return nextCatalog;
    }

    public boolean getParseError() {
        return parseError;
    }

    public BookCatalog getPrevCatalog() {
        return prevCatalog;
    }

    @Column("TITLE")
    public String getTitle() {
        return this.title;
    }

    @Column("URL")
    public String getUrl() {
        return this.url;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCatalog(BookCatalog catalog) {
        this.catalog = catalog;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLastReadPosition(long lastReadPosition) {
        this.lastReadPosition = lastReadPosition;
    }

    public void setNextCatalog(BookCatalog nextCatalog) {
        this.nextCatalog = nextCatalog;
    }

    public void setParseError(boolean parseFail) {
        this.parseError = parseFail;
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
     * Leaves out content, parseError and the catalog references.
     */
    @Override
    public String toString() {
        return "BookChapter [title=" + title + ", url=" + url + ", bookId=" + bookId + ", catalogId=" + catalogId
                + ", lastReadPosition=" + lastReadPosition + "]";
    }

}
