/*
 * Holds one Fennelin chapter: its content, title and url, plus the gid, sort, nid, gsort and
 * hasNext strings. The full constructor ties the chapter to its FennelinBookCatalog and copies
 * that entry's id, book id and neighbouring catalogs. It then generates the chapter's own id. The
 * no-arg form leaves all of this to the setters. setChannel fixes the channel to
 * BookChannel.FENNELIN.
 */
package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookChapter;

/**
 * 描述：宜搜网小说章节. <br>
 */
public class FennelinBookChapter extends BookChapter {

    /**
     * Chapter of the Fennelin channel, built from the catalog entry it belongs to.
     */
    private static final long  serialVersionUID = 1L;

    private String             gid;

    /**
     * 序号
     */
    private String             sort;

    /**
     * 目录索引
     */
    private String             nid;

    /**
     * 分组序号
     */
    private String             gsort;

    /**
     * 是否有下一页
     */
    private String             hasNext;

    public FennelinBookChapter() {
        super();
    }

    /**
     * catalog must not be null. Its getters are called directly, so a null catalog throws
     * NullPointerException before any id is made.
     */
    public FennelinBookChapter(String content, String gid, String sort, String nid, String title, String gst,
                            String gpos, String url, String pre, String next, String hasNext, String gsort,
                            FennelinBookCatalog catalog){
        super();
        this.content = content;
        this.gid = gid;
        this.sort = sort;
        this.nid = nid;
        this.title = title;
        this.url = url;
        this.gsort = gsort;
        this.hasNext = hasNext;
        // The previous and next catalogs, catalogId and bookId all come from the catalog entry,
        // not from the other arguments. generateId comes after them, so these values are already
        // in place when it runs.
        this.prevCatalog = catalog.getPrevCatalog();
        this.nextCatalog = catalog.getNextCatalog();
        this.catalog = catalog;
        this.catalogId = catalog.getId();
        this.bookId = catalog.getBookId();
        generateId();
    }

    public String getGid() {
        return gid;
    }

    public String getGsort() {
        return gsort;
    }

    public String getHasNext() {
        return hasNext;
    }

    public String getNid() {
        return nid;
    }

    public String getSort() {
        return sort;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.FENNELIN;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGsort(String gsort) {
        this.gsort = gsort;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
