/*
 * Holds the detail record of one Baidu book: inherited name, author, description, type, cover,
 * status and latest-chapter fields, plus Baidu keywords, a base URL, and the update time, index
 * and cid of the latest chapter, all as strings. The full constructor fills every field and then
 * derives the id, while the one-argument constructor sets an existing id directly.
 */
package com.melneza.bookcatch.baidu.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.sqlite.annotation.Column;

public class BaiduBookDesc extends BookDesc {
    private static final long serialVersionUID = 1L;

    private String baseUrl;
    private String keyWords;
    private String lastChapterUpdateTime;
    private String lastChapterIndex;
    private String lastChapterCid;

    public BaiduBookDesc() {

    }

    /**
     * Sets only the id and skips generateId, so every other field stays at its default.
     */
    public BaiduBookDesc(String id) {
        this.id = id;
    }

    /**
     * The arguments are positional strings of one type, so swapping two, such as lastChapterIndex
     * and lastChapterCid, still compiles; generateId is called only after all fourteen fields are
     * assigned.
     */
    public BaiduBookDesc(String bookName, String author, String keyWords, String desc, String type,
                         String imageUrl, String status, String lastChapterTitle, String lastChapterUrl,
                         String lastChapterUpdateTime, String lastChapterIndex, String lastChapterCid,
                         String sourceLabel, String gid) {
        this.bookName = bookName;
        this.author = author;
        this.keyWords = keyWords;
        this.desc = desc;
        this.type = type;
        this.imageUrl = imageUrl;
        this.status = status;
        this.lastChapterTitle = lastChapterTitle;
        this.lastChapterUrl = lastChapterUrl;
        this.lastChapterUpdateTime = lastChapterUpdateTime;
        this.lastChapterIndex = lastChapterIndex;
        this.lastChapterCid = lastChapterCid;
        this.sourceLabel = sourceLabel;
        this.gid = gid;
        generateId();
    }

    /**
     * Of the getters in this class, only this one is annotated with Column, naming BASEURL.
     */
    @Column(value = "BASEURL")
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getLastChapterCid() {
        return lastChapterCid;
    }

    public String getLastChapterIndex() {
        return lastChapterIndex;
    }

    public String getLastChapterUpdateTime() {
        return lastChapterUpdateTime;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.BAIDU;

    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setLastChapterCid(String lastChapterCid) {
        this.lastChapterCid = lastChapterCid;
    }

    public void setLastChapterIndex(String lastChapterIndex) {
        this.lastChapterIndex = lastChapterIndex;
    }

    public void setLastChapterUpdateTime(String lastChapterUpdateTime) {
        this.lastChapterUpdateTime = lastChapterUpdateTime;
    }
}
