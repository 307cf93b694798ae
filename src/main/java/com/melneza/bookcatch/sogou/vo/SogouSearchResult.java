/*
 * Carries one SOGOU search hit with the extra values bkey, md and sourceLabel, which
 * SogouBookDesc(SogouSearchResult) copies into a book description.
 */
package com.melneza.bookcatch.sogou.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.utils.WebUtils;

public class SogouSearchResult extends SearchResult {

    private static final long serialVersionUID = 1L;

    private String bkey;

    private String md;

    private String sourceLabel;

    public SogouSearchResult() {
        super();
    }

    /**
     * 由详情地址构造，gid取自地址的id参数
     */
    public SogouSearchResult(String detailUrl) {
        // Only gid is set here; the fields that the ten-argument constructor fills stay unset
        // until their setters are called.
        this.gid = WebUtils.getUrlParamValue(detailUrl, "id");
    }

    /**
     * Assigns fields only and, unlike the Sogou description and catalog classes, calls no
     * generateId(). lastChapterTitle is not taken here, so BookUtils.copyUpdatedFields copies
     * whatever the inherited field holds.
     */
    public SogouSearchResult(String gid, String bookName, String author, String desc, String imageUrl, String type,
            String status, String bkey, String md, String sourceLabel) {
        this.gid = gid;
        this.bookName = bookName;
        this.author = author;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.type = type;
        this.status = status;
        this.bkey = bkey;
        this.md = md;
        this.sourceLabel = sourceLabel;
    }

    public String getBkey() {
        return bkey;
    }

    public String getMd() {
        return md;
    }

    public String getSourceLabel() {
        return sourceLabel;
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

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

}
