/*
 * Holds one Fennelin catalog row: the st, nid, gst and gid strings, plus the title, url and bookId
 * fields inherited from BookCatalog. Only these four extra values have their own getters, tagged
 * with the @Column names GID, GST, NID and ST. setChannel fixes the channel to
 * BookChannel.FENNELIN.
 */
package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.sqlite.annotation.Column;

/**
 * 描述：宜搜网图书目录. <br>
 */
public class FennelinBookCatalog extends BookCatalog {

    /**
     * Catalog entry of the Fennelin channel. Only the two-argument-heavy constructor builds a ready
     * entry; the no-arg form leaves the id ungenerated for later filling through setters.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * 章节标记
     */
    private String             st;

    /**
     * 章节序号索引
     */
    private String             nid;

    /**
     * 分组标记
     */
    private String             gst;

    /**
     * 分组身份标识
     */
    private String             gid;

    public FennelinBookCatalog() {
        super();
    }

    /**
     * All fields are assigned first and generateId is called last, so every value passed here is
     * already set when it runs. title, url and bookId are inherited fields.
     */
    public FennelinBookCatalog(String st, String nid, String title, String url, String gst, String gid, String bookId){
        super();
        this.st = st;
        this.nid = nid;
        this.title = title;
        this.url = url;
        this.gst = gst;
        this.gid = gid;
        this.bookId = bookId;
        generateId();
    }

    @Column("GID")
    public String getGid() {
        return gid;
    }

    @Column("GST")
    public String getGst() {
        return gst;
    }

    @Column("NID")
    public String getNid() {
        return nid;
    }

    @Column("ST")
    public String getSt() {
        return st;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.FENNELIN;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
