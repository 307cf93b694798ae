/*
 * Builds a Fennelin book summary from up to three inputs: the last-chapter link, an optional
 * FennelinSearchResult and, in the longer constructor, values passed in directly. isHot and nid
 * are read from parameters of lastUrl. The search result supplies gid, author, name, status, type
 * and a source label. The longer constructor runs the shorter one first, then settles nid and the
 * text fields by a fixed priority. Only the isHot and nid getters carry @Column names, and
 * setChannel fixes the channel to BookChannel.FENNELIN.
 */
package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;
import com.melneza.sqlite.annotation.Column;

/**
 * 描述：宜搜网小说的简要信息. <br>
 */
public class FennelinBookDesc extends BookDesc {

    /**
     * Short description of an Fennelin book, merged from the last-chapter link and an optional search
     * result.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * 是否是热门
     */
    private String             isHot;

    /**
     * 图书索引
     */
    private String             nid;

    public FennelinBookDesc() {
        super();
    }

    public FennelinBookDesc(String id) {
        super();
        this.id = id;
    }

    public FennelinBookDesc(String img, String lastUrl, String lastTitle, String desc, FennelinSearchResult searchResult){
        super();
        this.imageUrl = img;
        this.lastChapterUrl = lastUrl;
        this.lastChapterTitle = lastTitle;
        this.desc = desc;
        this.isHot = WebUtils.getUrlParamValue(lastUrl, "isHot");
        this.nid = WebUtils.getUrlParamValue(lastUrl, "nid");
        if (searchResult != null) {
            this.gid = searchResult.getGid();
            // The nid read from the link wins. The search result's nid is used only when the link
            // gave a null or empty one.
            if (Strings.isNullOrEmpty(nid)) {
                this.nid = searchResult.getNid();
            }
            this.author = searchResult.getAuthor();
            this.bookName = searchResult.getBookName();
            this.status = searchResult.getStatus();
            this.type = searchResult.getType();
            // The label is built only when a source name is present. For example, source "abc"
            // with sourceCount "3" gives "abc等3个网站"; a null count is written as "null".
            if (!Strings.isNullOrEmpty(searchResult.getSource())) {
                this.sourceLabel = searchResult.getSource() + "等" + searchResult.getSourceCount() + "个网站";
            }
        }
        generateId();
    }

    public FennelinBookDesc(String img, String lastUrl, String lastTitle, String desc, String nid, String bookName,
                         String author, String type, String status, FennelinSearchResult searchResult){
        // nid comes from the link first, then the search result, then the nid argument. For
        // author, bookName, status and type, a non-empty search-result value beats the argument.
        // With no search result, the arguments are used as given.
        this(img, lastUrl, lastTitle, desc, searchResult);
        if (Strings.isNullOrEmpty(this.nid)) {
            this.nid = nid;
        }
        if (searchResult != null) {
            this.author = Strings.isNullOrEmpty(searchResult.getAuthor()) ? author : searchResult.getAuthor();
            this.bookName = Strings.isNullOrEmpty(searchResult.getBookName()) ? bookName : searchResult.getBookName();
            this.status = Strings.isNullOrEmpty(searchResult.getStatus()) ? status : searchResult.getStatus();
            this.type = Strings.isNullOrEmpty(searchResult.getType()) ? type : searchResult.getType();
        } else {
            this.author = author;
            this.bookName = bookName;
            this.status = status;
            this.type = type;
        }
    }

    @Column("ISHOT")
    public String getIsHot() {
        return isHot;
    }

    @Column("NID")
    public String getNid() {
        return nid;
    }

    @Override
    public String getSourceLabel() {
        return sourceLabel;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.FENNELIN;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    @Override
    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }
}
