/*
 * Holds one Baidu search hit: inherited book fields plus the current chapter title and source, a
 * list URL, and URLs for the detail list and its latest chapter. It can be built from a gid alone,
 * which derives the detail list URL, or from a full set of fields taken as given. Neither
 * constructor derives an id.
 */
package com.melneza.bookcatch.baidu.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.Constants;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.utils.ParamBuilder;

public class BaiduSearchResult extends SearchResult {
    private static final long serialVersionUID = 1L;

    private String curtitle;
    private String cursrc;
    private String listurl;
    private String detailListUrl;
    private String detialLastChapterUrl;

    public BaiduSearchResult() {
    }

    /**
     * The detail URL is the BAIDU_DESC base, a question mark and the ParamBuilder's string form,
     * with parameters tj, appui and gid added in that order; only gid varies between results.
     */
    public BaiduSearchResult(String gid) {
        this.gid = gid;
        this.detailListUrl = Constants.BAIDU_DESC + "?" + new ParamBuilder("tj", "xse_novel_1_20").append("appui", "alaxs").append("gid", gid);
    }

    /**
     * detailListUrl is used here as passed and is not rebuilt from gid, so the two can disagree;
     * readingCount is the only int argument.
     */
    public BaiduSearchResult(String gid, String bookName, String author, String desc, String type, String imageUrl,
                             String curtitle, String cursrc, String status, String listurl, String lastChapterTitle,
                             String detailListUrl, String detialLastChapterUrl, int readingCount) {
        this.gid = gid;
        this.bookName = bookName;
        this.author = author;
        this.desc = desc;
        this.type = type;
        this.imageUrl = imageUrl;
        this.curtitle = curtitle;
        this.cursrc = cursrc;
        this.status = status;
        this.listurl = listurl;
        this.lastChapterTitle = lastChapterTitle;
        this.detailListUrl = detailListUrl;
        this.detialLastChapterUrl = detialLastChapterUrl;
        this.readingCount = readingCount;
    }

    public String getCursrc() {
        return cursrc;
    }

    public String getCurtitle() {
        return curtitle;
    }

    public String getDetailListUrl() {
        return detailListUrl;
    }

    public String getDetialLastChapterUrl() {
        return detialLastChapterUrl;
    }

    public String getListurl() {
        return listurl;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.BAIDU;
    }

    public void setCursrc(String cursrc) {
        this.cursrc = cursrc;
    }

    public void setCurtitle(String curtitle) {
        this.curtitle = curtitle;
    }

    public void setDetailListUrl(String detailListUrl) {
        this.detailListUrl = detailListUrl;
    }

    public void setDetialLastChapterUrl(String detialLastChapterUrl) {
        this.detialLastChapterUrl = detialLastChapterUrl;
    }

    public void setListurl(String listurl) {
        this.listurl = listurl;
    }
}
