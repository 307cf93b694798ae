/*
 * Holds one fetched Baidu chapter: its URLs, title and text, plus links to the catalog entries
 * before and after it. The preferred constructor takes those links, the catalog id and the book id
 * from an existing catalog and then derives the chapter id; the deprecated one builds bare
 * neighbour entries from URLs instead.
 */
package com.melneza.bookcatch.baidu.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.common.utils.Strings;

public class BaiduBookChapter extends BookChapter {
    private static final long serialVersionUID = 1L;

    private String baseUrl;
    private String listUrl;

    public BaiduBookChapter() {

    }

    /**
     * catalog must be non-null, since it is dereferenced for its neighbours, id and book id before
     * generateId runs.
     */
    public BaiduBookChapter(String baseUrl, String url, String title, String listUrl, String content,
                            BaiduBookCatalog catalog) {
        this.baseUrl = baseUrl;
        this.url = url;
        this.title = title;
        this.listUrl = listUrl;
        this.content = content;
        this.prevCatalog = catalog.getPrevCatalog();
        this.nextCatalog = catalog.getNextCatalog();
        this.catalog = catalog;
        this.catalogId = catalog.getId();
        this.bookId = catalog.getBookId();
        generateId();
    }

    @Deprecated
    public BaiduBookChapter(String baseUrl, String url, String title, String listUrl, String prevUrl, String nextUrl,
                            String content) {
        this.baseUrl = baseUrl;
        this.url = url;
        this.title = title;
        this.listUrl = listUrl;
        this.content = content;

        // A neighbour is created only for a non-empty URL and carries just baseUrl and url; no
        // catalog id or book id is set on this path.
        if (!Strings.isNullOrEmpty(prevUrl)) {
            prevCatalog = new BaiduBookCatalog(baseUrl);
            prevCatalog.setUrl(prevUrl);
        }
        if (!Strings.isNullOrEmpty(nextUrl)) {
            nextCatalog = new BaiduBookCatalog(baseUrl);
            nextCatalog.setUrl(nextUrl);
        }
        generateId();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.BAIDU;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

}
