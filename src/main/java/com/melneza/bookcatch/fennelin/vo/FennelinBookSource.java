package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookSource;

/**
 * 描述：宜搜网上的图书来源. <br>
 */
public class FennelinBookSource extends BookSource {

    /**
     * Source site listing one Fennelin book, with its newest chapter and how many chapters remain.
     */
    private static final long  serialVersionUID         = 1L;

    /**
     * GID
     */
    private String             gid;

    /**
     * 资源nid
     */
    private String             nid;

    /**
     * 图书顺序
     */
    private String             sort;

    /**
     * 剩余章节数量
     */
    private int                remainChapterCount;

    public FennelinBookSource() {
        super();
    }

    public FennelinBookSource(String gid, String nid, String sort, String chapterTitle, String fromWeb, String url,
                             int remainChapterCount){
        // chapterTitle, fromWeb and url are handed to the base class. Unlike the other Fennelin
        // types, no id is generated here.
        super(chapterTitle, fromWeb, url);
        this.gid = gid;
        this.nid = nid;
        this.sort = sort;
        this.remainChapterCount = remainChapterCount;
    }

    public String getGid() {
        return gid;
    }

    public String getNid() {
        return nid;
    }

    /**
     * 0 when built with the no-arg constructor and never set.
     */
    public int getRemainChapterCount() {
        return remainChapterCount;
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

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setRemainChapterCount(int remainChapterCount) {
        this.remainChapterCount = remainChapterCount;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // All fields, including those held by the base class, so log lines show the whole source.
        return String.format("FennelinBookSource [gid=%s, nid=%s, sort=%s, chapterTitle=%s, fromWeb=%s, url=%s, remainChapterCount=%s]", gid,
                                nid, sort, chapterTitle, fromWeb, url, remainChapterCount);
    }
}
