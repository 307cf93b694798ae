/*
 * Describes one SOGOU book: the common description fields plus bkey, md and updateTime, of which
 * only md carries a column tag. It can be filled from a SogouSearchResult or from twelve separate
 * values, and both paths end by calling generateId().
 */
package com.melneza.bookcatch.sogou.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.sqlite.annotation.Column;

public class SogouBookDesc extends BookDesc {

    private static final long serialVersionUID = 1L;

    private String bkey;

    private String updateTime;

    private String md;

    public SogouBookDesc() {
        super();
    }

    /**
     * Copies only what a search result carries: bkey and md come across, but chaptersCount,
     * lastChapterTitle and updateTime stay unset.
     */
    public SogouBookDesc(SogouSearchResult result) {
        this.gid = result.getGid();
        this.author = result.getAuthor();
        this.bookName = result.getBookName();
        this.desc = result.getDesc();
        this.imageUrl = result.getImageUrl();
        this.type = result.getType();
        this.status = result.getStatus();
        this.bkey = result.getBkey();
        this.md = result.getMd();
        this.sourceLabel = result.getSourceLabel();
        generateId();
    }

    /**
     * Unlike the search-result constructor, this one sets chaptersCount, lastChapterTitle and
     * updateTime but leaves bkey unset. Its argument order differs from the field order in
     * SogouSearchResult, so check positions when calling it.
     */
    public SogouBookDesc(String gid, String author, String imageUrl, String desc, String bookName, String sourceLabel,
            String status, String chaptersCount, String lastChapterTitle, String type, String md, String updateTime) {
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
        this.md = md;
        this.updateTime = updateTime;
        generateId();
    }

    public String getBkey() {
        return bkey;
    }

    @Column("MD")
    public String getMd() {
        return md;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBkey(String bkey) {
        this.bkey = bkey;
    }

    @Override
    protected void setChannel() {
        channel = BookChannel.SOGOU;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
