/*
 * Fetches book listings, book details, chapter catalogs, alternative chapter sources and chapter
 * text with HTTP GET, and turns each JSON response into value objects. Listing calls (keyword
 * search, category search, recommend, rank) only differ in the query they build with ParamBuilder
 * and the key their array sits under; all of them go through _search. A search result's
 * detail-list URL is fetched for the book description and also kept as the description's baseUrl,
 * which loadBookCatalog and updateBookDesc later reuse with the same "&ajax=1&dir=1" suffix.
 * Catalog entries inherit that baseUrl and are doubly linked in response order, and catchChapter
 * builds its request from an entry's baseUrl and url. The class holds no fields, so each call
 * depends only on its arguments and the remote responses.
 */
package com.melneza.bookcatch.baidu.impl;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.Constants;
import com.melneza.bookcatch.baidu.BaiduBookCatcher;
import com.melneza.bookcatch.baidu.vo.BaiduBookCatalog;
import com.melneza.bookcatch.baidu.vo.BaiduBookChapter;
import com.melneza.bookcatch.baidu.vo.BaiduBookDesc;
import com.melneza.bookcatch.baidu.vo.BaiduBookSource;
import com.melneza.bookcatch.baidu.vo.BaiduSearchResult;
import com.melneza.bookcatch.util.BookUtils;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.common.exception.BaseException;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.ParamBuilder;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度小说抓取实现
 */
public class BaiduBookCatcherImpl implements BaiduBookCatcher {

    @SneakyThrows
    private List<BaiduSearchResult> _search(String url, String key) {
        String source = Https.doGet(url);
        List<BaiduSearchResult> result = Lists.newArrayList();

        JSONObject obj = JsonUtils.getJSONObject(JsonUtils.toObj(source), "result");
        if (obj != null) {
            JSONArray array = JsonUtils.getJSONArray(obj, key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.add(makeSearchResultIns(array.getJSONObject(i)));
                }
            }
        }

        return result;
    }

    /**
     * The query takes gid from the book description and src and cid from the chapter entry; time
     * and skey are sent as empty values.
     */
    private String buildMultiSourceUrl(BaiduBookDesc desc, BaiduBookCatalog catalog) {
        ParamBuilder params = new ParamBuilder();
        params.append("srd", 1);
        params.append("appui", "alaxs");
        params.append("ajax", "1");
        params.append("gid", desc.getGid());
        params.append("pageType", "source");
        params.append("src", catalog.getUrl());
        params.append("cid", catalog.getCid());
        params.append("chapterIndex", catalog.getIndex() + 1);
        params.append("router", "replacements");
        params.append("time", "");
        params.append("skey", "");
        params.append("id", "wisenovel");

        return Strings.contact(Constants.BAIDU_MULTISOURCE, "?", params.toString());
    }

    /**
     * When the response has no detailListUrl, one is built from this same object's gid and
     * listurl. The summary is stripped of HTML marks, the cover URL is HTML-decoded, and the last
     * chapter title comes from the nested lastChapter object's text field.
     */
    private BaiduSearchResult makeSearchResultIns(JSONObject obj) {
        JSONObject lastChapter = JsonUtils.getJSONObject(obj, "lastChapter");

        String detailListUrl = JsonUtils.getString(obj, "detailListUrl");
        if (detailListUrl == null) {
            detailListUrl = createdetailListUrl(obj);
        }

        BaiduSearchResult result = new BaiduSearchResult(
                JsonUtils.getString(obj, "gid"),
                JsonUtils.getString(obj, "title"),
                JsonUtils.getString(obj, "author"),
                WebUtils.removeHtmlMarks(JsonUtils.getString(obj, "summary")),
                JsonUtils.getString(obj, "category"),
                WebUtils.htmlDecoder(JsonUtils.getString(obj, "coverImage")),
                JsonUtils.getString(obj, "curtitle"),
                JsonUtils.getString(obj, "cursrc"),
                JsonUtils.getString(obj, "status"),
                JsonUtils.getString(obj, "listurl"),
                JsonUtils.getString(lastChapter, "text"),
                detailListUrl,
                JsonUtils.getString(obj, "detialLastChapterUrl"),
                JsonUtils.getInt(obj, "rec_con")
        );

        return result;
    }

    /**
     * The result already carries a query string, which callers rely on because they append
     * "&ajax=1&dir=1" to it directly.
     */
    private String createdetailListUrl(JSONObject obj) {
        ParamBuilder param = new ParamBuilder("tj", "xse_novel_1_20");
        param.append("appui", "alaxs");
        param.append("gid", JsonUtils.getString(obj, "gid"));
        param.append("src", JsonUtils.getString(obj, "listurl"));
        return Constants.BAIDU_DESC + "?" + param;
    }

    /**
     * Returns null when the response has no "data" object, which updateBookDesc treats as no
     * update. When includeCatalog is set, the same source text is parsed again by
     * converBookCatalog, so one request yields both the description and its catalog.
     */
    private BaiduBookDesc converBookDesc(String source, String baseUrl, String gid, boolean includeCatalog) {
        BaiduBookDesc desc = null;
        JSONObject data = JsonUtils.getJSONObject(JsonUtils.toObj(source), "data");
        if (data != null) {
            desc = makeBookDescIns(data, gid);
            desc.setBaseUrl(baseUrl);

            if (includeCatalog) {
                converBookCatalog(desc, source, baseUrl, gid);
            }
        }

        return desc;
    }

    /**
     * The gid comes from the caller, not from the response body.
     */
    private BaiduBookDesc makeBookDescIns(JSONObject data, String gid) {
        BaiduBookDesc desc = new BaiduBookDesc(
                JsonUtils.getString(data, "title"),
                JsonUtils.getString(data, "author"),
                JsonUtils.getString(data, "keyWords"),
                WebUtils.removeHtmlMarks(JsonUtils.getString(data, "summary")),
                JsonUtils.getString(data, "category"),
                WebUtils.htmlDecoder(JsonUtils.getString(data, "coverImage")),
                JsonUtils.getString(data, "status"),
                JsonUtils.getString(data, "last_chapter_title"),
                JsonUtils.getString(data, "last_chapter_url"),
                JsonUtils.getString(data, "last_chapter_update_time"),
                JsonUtils.getString(data, "last_chapter_index"),
                JsonUtils.getString(data, "last_chapter_cid"),
                JsonUtils.getString(data, "site"),
                gid
        );

        return desc;
    }

    /**
     * The old catalog is cleared only when the response has a "group" array, so a reply without
     * one leaves previously loaded entries in place. Each entry is linked to its predecessor: for
     * entries A, B, C, A.next is B, B.prev is A, B.next is C and C.prev is B, while A's prev and
     * C's next are not set. Every entry records desc.getId() as its owner and gets the shared
     * baseUrl.
     */
    @SneakyThrows
    private void converBookCatalog(BaiduBookDesc desc, String source, String baseUrl, String gid) {
        Objects.checkNotNull(desc);

        JSONObject data = JsonUtils.getJSONObject(JsonUtils.toObj(source), "data");
        JSONArray catalogs = JsonUtils.getJSONArray(data, "group");

        BaiduBookCatalog lastCatalog = null;
        if (catalogs != null) {
            desc.clearCatalog();
            for (int i = 0; i < catalogs.length(); i++) {
                BaiduBookCatalog catalog = makeCatalogIns(catalogs.getJSONObject(i), desc.getId());
                desc.addCatalog(catalog);
                catalog.setBaseUrl(baseUrl);

                if (lastCatalog != null) {
                    catalog.setPrevCatalog(lastCatalog);
                    lastCatalog.setNextCatalog(catalog);
                }

                lastCatalog = catalog;
            }
        }
    }

    private BaiduBookCatalog makeCatalogIns(JSONObject catalog, String bookDescId) {
        BaiduBookCatalog ins = new BaiduBookCatalog(
                JsonUtils.getString(catalog, "index"), 
                JsonUtils.getString(catalog, "cid"),
                JsonUtils.getString(catalog, "text"),
                JsonUtils.getString(catalog, "href"),
                JsonUtils.getString(catalog, "rank"),
                bookDescId
            );

        return ins;
    }

    /**
     * The page is clamped to at least 1 and sent as a page number, not an offset: page 0 or -5
     * becomes 1. The t timestamp makes each generated URL different.
     */
    private ParamBuilder getRankCommonParams(int page) {
        ParamBuilder params = new ParamBuilder();
        params.append("bd_page_type", "1");
        params.append("bd_req_type", "3");
        params.append("from", "0");
        params.append("tn", "web");
        params.append("pn", Math.max(page, 1));
        params.append("t", System.currentTimeMillis());
        return params;
    }

    private BaiduBookSource makeBookSource(JSONObject obj) {
        BaiduBookSource ins = new BaiduBookSource(
                JsonUtils.getString(obj, "cid"),
                JsonUtils.getString(obj, "list_url"),
                JsonUtils.getString(obj, "chapter_title"),
                JsonUtils.getString(obj, "domain"),
                JsonUtils.getString(obj, "url"),
                -1);

        return ins;
    }

    /**
     * Only the first element of the "data" array is used, and its content is prefixed with the
     * chapter title and a newline before HTML is converted to text. A BadNetworkException caused
     * by a JSONException yields a placeholder chapter flagged as a parse error, with the catalog's
     * own url and no list url. An empty or missing array, or that exception with any other cause,
     * returns null.
     */
    @SneakyThrows
    private BaiduBookChapter convertChapter(String source, String baseUrl, BaiduBookCatalog catalog) {
        String title = catalog.getTitle();

        try {
            JSONArray result = JsonUtils.getJSONArray(JsonUtils.toObj(source), "data");
            if (result != null && result.length() > 0) {
                JSONObject data = result.getJSONObject(0);

                return new BaiduBookChapter(baseUrl,
                        JsonUtils.getString(data, "url"),
                        title,
                        JsonUtils.getString(data, "listUrl"),
                        WebUtils.formatHtmlToText(title + "\n" + JsonUtils.getString(data, "content")),
                        catalog);
            }
        } catch (BadNetworkException e) {
            if (e.getCause() instanceof JSONException) {
                BaiduBookChapter errorChapter = new BaiduBookChapter(baseUrl,
                        catalog.getUrl(),
                        title, 
                        null,
                        WebUtils.formatHtmlToText(title + "\n" + Constants.CHAPTER_PARSE_ERROR_INFO),
                        catalog);
                errorChapter.setParseError(true);

                return errorChapter;
            }
        }

        return null;
    }

    /**
     * WebUtils.setUrlParam sets src on the entry's baseUrl, and the remaining parameters are
     * appended after "&", so baseUrl must already contain a query string.
     */
    public BaiduBookChapter catchChapter(BaiduBookCatalog catalog) {
        ParamBuilder params = new ParamBuilder(false);
        params.append("cid", catalog.getCid());
        params.append("preNum", 1);
        params.append("preLoad", true);
        params.append("id", "wisenovel");
        params.append("ajax", "1");

        String url = WebUtils.setUrlParam(catalog.getBaseUrl(), "src", catalog.getUrl()) + "&" + params.toString();
        String result = Https.doGet(url);

        return convertChapter(result, catalog.getBaseUrl(), catalog);
    }

    /**
     * Always loads the catalog together with the description.
     */
    public BaiduBookDesc catchBookDesc(BaiduSearchResult book) {
        return catchBookDesc(book, true);
    }

    /**
     * The suffixed URL is only used for this request; the bare detailListUrl is stored as baseUrl
     * so later calls can append the suffix again without doubling it.
     */
    public BaiduBookDesc catchBookDesc(BaiduSearchResult book, boolean includeCatalog) {
        String result = Https.doGet(book.getDetailListUrl() + "&ajax=1&dir=1");
        return converBookDesc(result, book.getDetailListUrl(), book.getGid(), includeCatalog);
    }

    /**
     * A null description is ignored. Otherwise the stored baseUrl is fetched again and the catalog
     * is rebuilt from the reply.
     */
    public void loadBookCatalog(BaiduBookDesc desc) {
        if (desc != null) {
            final String url = desc.getBaseUrl() + "&ajax=1&dir=1";
            String result = Https.doGet(url);

            converBookCatalog(desc, result, desc.getBaseUrl(), desc.getGid());
        }
    }

    /**
     * The "data" object itself describes the currently chosen source: it goes first, is marked
     * with setIsCurrentChoose(1) and takes the catalog entry's title instead of the response's
     * chapter_title. Entries under "replacements" follow in response order.
     */
    @SneakyThrows
    public List<BaiduBookSource> catchBookSource(BaiduBookDesc desc, BaiduBookCatalog catalog) {
        String result = Https.doGet(buildMultiSourceUrl(desc, catalog));

        List<BaiduBookSource> sources = Lists.newLinkedList();
        JSONObject data = JsonUtils.getJSONObject(JsonUtils.toObj(result), "data");

        if (data != null) {
            BaiduBookSource ins = makeBookSource(data);
            ins.setIsCurrentChoose(1);
            ins.setChapterTitle(catalog.getTitle());
            sources.add(ins);
        }

        JSONArray array = JsonUtils.getJSONArray(data, "replacements");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BaiduBookSource ins = makeBookSource(obj);
                sources.add(ins);
            }
        }

        return sources;
    }

    public List<BaiduSearchResult> search(String keyword) {
        return search(keyword, 1);
    }

    /**
     * pn is an offset that grows by 20 per page: page 3 gives (3 - 1) * 20 = 40, and page 1, 0 or
     * any negative page gives 0.
     */
    public List<BaiduSearchResult> search(String keyword, int page) {
        ParamBuilder params = new ParamBuilder();
        params.append("st", "11n041");
        params.append("tn", "xse");
        params.append("word", keyword);
        params.append("pn", (Math.max(page, 1) - 1) * 20);

        String url = Constants.BAIDU_SEARCH + "?" + params.toString();

        return _search(url, "search");
    }

    public List<BaiduSearchResult> search(BookType type) {
        return search(type, 1);
    }

    /**
     * Throws BaseException when the type is null or its category id is 0, before any request is
     * sent. The page is clamped to at least 1 and passed as a page number.
     */
    public List<BaiduSearchResult> search(BookType type, int page) {
        if (type == null || type.getBaiduCataId() == 0) {
            throw new BaseException("Book type can't be null when search by type(baidu)!");
        }

        ParamBuilder params = new ParamBuilder();
        params.append("bd_page_type", "undefined");
        params.append("ssid", "undefined");
        params.append("bd_req_type", "undefined");
        params.append("baiduid", "undefined");
        params.append("ref", "undefined");
        params.append("from", "0");
        params.append("tn", "web");
        params.append("pn", Math.max(page, 1));
        params.append("t", System.currentTimeMillis());
        params.append("tj", "book_cate_b5");
        params.append("cateid", type.getBaiduCataId());
        params.append("catename", type.getLabel());
        
        String url = Constants.BAIDU_TYPESEARCH + "?" + params.toString();

        return _search(url, "cate");
    }

    /**
     * Uses the same query as rank and differs only in the tj value, the endpoint and the result
     * key.
     */
    public List<BaiduSearchResult> recommend(int page) {
        ParamBuilder params = getRankCommonParams(page);
        params.append("tj", "book_recommend_b5");

        String url = Strings.contact(Constants.BAIDU_RECOMMEND, "?", params);
        return _search(url, "recommend");
    }

    /**
     * Uses the same query as recommend and differs only in the tj value, the endpoint and the
     * result key.
     */
    public List<BaiduSearchResult> rank(int page) {
        ParamBuilder params = getRankCommonParams(page);
        params.append("tj", "book_rank_b5");

        String url = Strings.contact(Constants.BAIDU_RANK, "?", params);
        return _search(url, "rank");
    }

    public void updateBookDesc(BaiduBookDesc desc) {
        Objects.checkNotNull(desc);

        // search book by current bookdesc's name, if search result contains the current book, compare its last chapter
        List<BaiduSearchResult> updateCheck = search(desc.getBookName());
        // Only the first page of keyword results is checked. Matching is by gid, so another book
        // with the same name does not count.
        for (BaiduSearchResult result : updateCheck) {
            if (Objects.equals(desc.getGid(), result.getGid())) {
                if (BookUtils.checkUpdate(desc.getLastChapterTitle(), result.getLastChapterTitle())) {
                    desc.setHasUpdated(1);
                    BookUtils.copyUpdatedFields(desc, result);
                } else {
                    desc.addProperty("noUpdateFlag", Boolean.TRUE);
                }

                // 一个gid只返回一个结果，所以找到相同的后就退出
                return;
            }
        }

        // load detail list url from desc's baseUrl to check update
        String result = Https.doGet(desc.getBaseUrl() + "&ajax=1&dir=1");
        // The catalog is not parsed here, because only the description's last chapter is compared.
        BaiduBookDesc updated = converBookDesc(result, desc.getBaseUrl(), desc.getGid(), false);

        // A null description from a response without "data" takes the no-update branch and sets
        // noUpdateFlag.
        if (updated != null && BookUtils.checkUpdate(desc.getLastChapterTitle(), updated.getLastChapterTitle())) {
            desc.setHasUpdated(1);
            BookUtils.copyUpdatedFields(desc, updated);
        } else {
            desc.addProperty("noUpdateFlag", Boolean.TRUE);
        }
    }
}
