/*
 * Static entry point over four remote book channels (MIXED, BAIDU, FENNELIN, SOGOU) and a local
 * SQLite store. It searches and ranks books, fetches descriptions, catalogs and chapters, and
 * keeps shelf, keep-period, reading-position, bookmark and offline-download state in the database
 * and on external storage. Keyword and type searches walk a channel priority string, merge each
 * channel's results without duplicates, and pass them through a lazily loaded remote filter.
 * Catalog loading picks between stored rows and a fresh fetch per channel under a per-book lock,
 * and chapter reads prefer offline copies that are matched back onto the online catalog. Shared
 * state is the static filter, the channel configs and user agent computed at class load, and the
 * per-id lock maps; a static block also starts background removal of unstored temporary books.
 */
package com.melneza.bookcatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.melneza.bookcatch.baidu.BaiduBookCatcher;
import com.melneza.bookcatch.baidu.vo.BaiduBookCatalog;
import com.melneza.bookcatch.baidu.vo.BaiduBookChapter;
import com.melneza.bookcatch.baidu.vo.BaiduBookDesc;
import com.melneza.bookcatch.baidu.vo.BaiduBookSource;
import com.melneza.bookcatch.baidu.vo.BaiduSearchResult;
import com.melneza.bookcatch.callback.ProgressCallback;
import com.melneza.bookcatch.fennelin.FennelinBookCatcher;
import com.melneza.bookcatch.fennelin.FennelinRankType;
import com.melneza.bookcatch.fennelin.vo.FennelinBookCatalog;
import com.melneza.bookcatch.fennelin.vo.FennelinBookChapter;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.fennelin.vo.FennelinBookSource;
import com.melneza.bookcatch.fennelin.vo.FennelinSearchResult;
import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.melneza.bookcatch.filter.SearchFilter;
import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.mixed.MixedBookCatcher;
import com.melneza.bookcatch.mixed.MixedRankType;
import com.melneza.bookcatch.mixed.vo.MixedBookCatalog;
import com.melneza.bookcatch.mixed.vo.MixedBookChapter;
import com.melneza.bookcatch.mixed.vo.MixedBookDesc;
import com.melneza.bookcatch.mixed.vo.MixedSearchResult;
import com.melneza.bookcatch.sogou.SogouBookCatcher;
import com.melneza.bookcatch.sogou.vo.SogouBookCatalog;
import com.melneza.bookcatch.sogou.vo.SogouBookChapter;
import com.melneza.bookcatch.sogou.vo.SogouBookDesc;
import com.melneza.bookcatch.sogou.vo.SogouSearchResult;
import com.melneza.bookcatch.util.AndroidNetworkUtils;
import com.melneza.bookcatch.util.BookUtils;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookMark;
import com.melneza.bookcatch.vo.BookSource;
import com.melneza.bookcatch.vo.BookVO;
import com.melneza.bookcatch.vo.CatalogPart;
import com.melneza.bookcatch.vo.HttpETagInfo;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.conn.HttpResponse;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.common.utils.DateUtils;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Maps;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;
import com.melneza.sqlite.Predicate;
import com.melneza.sqlite.SQLiteTemplate;
import com.selsaria.book.noverls.utils.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 搜索书籍，加载书籍详情，加载目录，离线下载章节
 * 
 */
public class BookCatcher {

    /**
     * Search filter built from the remote config on the first filter call and reused afterwards;
     * it stays null while the download fails, so each later search tries again.
     */
    private static SearchFilter filter;

    /**
     * Channel priority for keyword search, one channel code per char. It is computed before
     * MIXED_PRIORITY_CHANNEL_CONFIG, which clones it, so the textual order of these static fields
     * matters.
     */
    private static final char[] CHANNEL_CONFIG = getChannelConfig();

    /**
     * Priority for browsing by type; unlike CHANNEL_CONFIG it may start with 'C', which makes
     * search(BookType, int) use only the type's own custom channel.
     */
    private static final char[] CHANNEL_CONFIG_FOR_TYPE = getChannelConfigForType();

    /**
     * CHANNEL_CONFIG with the MIXED code moved to the front, used when a caller asks for the MIXED
     * channel explicitly.
     */
    private static final char[] MIXED_PRIORITY_CHANNEL_CONFIG = getMixedPriorityChannelConfig();

    /**
     * Computed once from build fields, the SIM operator name and a system property; every mixed()
     * catcher is created with this value.
     */
    private static final String USER_AGENT = getUserAgent();

    /**
     * Name and schema version passed to SQLiteTemplate.getInstance on every template call,
     * together with the create and upgrade SQL from Constants.
     */
    private static final String DATABASE_NAME = "data";

    private static final int DATABASE_VERSION = 12;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private BookCatcher() {
    }

    /************************************ 搜索 *********************************************/
    /**
     * 通过类型获取小说
     */
    public static List<SearchResult> search(BookType type) {
        return search(type, 1);
    }

    /**
     * Tries channels in CHANNEL_CONFIG_FOR_TYPE order and returns the first non-empty batch. A
     * network failure is rethrown only when no channel produced anything, and then it is the last
     * failure seen.
     */
    public static List<SearchResult> search(BookType type, int page) {
        if (type == null) {
            return Collections.emptyList();
        }
        // A leading 'C' skips the priority list entirely and queries only the channel stored on
        // the type.
        if (CHANNEL_CONFIG_FOR_TYPE.length > 0 && CHANNEL_CONFIG_FOR_TYPE[0] == 'C') {
            return searchByCustomPriority(type, page);
        }
        List<SearchResult> results = Lists.newArrayList();
        BadNetworkException badNetworkException = null;
        for (char channel : CHANNEL_CONFIG_FOR_TYPE) {
            // A channel is used only if the type supports it: isMixed for MIXED, a non-zero
            // category id for BAIDU. Any other code falls to the FENNELIN branch whenever the type
            // has a FENNELIN keyword.
            if (isMixedChannel(channel) && type.isMixed()) {
                try {
                    results.addAll(mixed().search(type, page));
                } catch (BadNetworkException e) {
                    badNetworkException = e;
                }
            } else if (isBaiduChannel(channel) && type.getBaiduCataId() != 0) {
                try {
                    results.addAll(baidu().search(type, page));
                } catch (BadNetworkException e) {
                    badNetworkException = e;
                }
            } else if (!Strings.isNullOrEmpty(type.getFennelinKeyword())) {
                try {
                    results.addAll(fennelin().search(type, page));
                } catch (BadNetworkException e) {
                    badNetworkException = e;
                }
            }
            // Later channels are only a fallback: the loop ends at the first channel that added
            // results.
            if (!Lists.isNullOrEmpty(results)) {
                break;
            }
        }
        if (Lists.isNullOrEmpty(results) && badNetworkException != null) {
            throw badNetworkException;
        }
        return results;
    }

    /**
     * Unlike the priority loop, exceptions from the chosen catcher propagate and there is no
     * fallback; a channel not matched here yields an empty list.
     */
    private static List<SearchResult> searchByCustomPriority(BookType type, int page) {
        BookChannel customChannel = type.getCustomChannel();
        List<SearchResult> results = Lists.newArrayList();
        if (customChannel == BookChannel.MIXED) {
            results.addAll(mixed().search(type, page));
        } else if (customChannel == BookChannel.BAIDU) {
            results.addAll(baidu().search(type, page));
        } else if (customChannel == BookChannel.FENNELIN) {
            results.addAll(fennelin().search(type, page));
        } else if (customChannel == BookChannel.SOGOU) {
        }
        return results;
    }

    /**
     * 通过关键字获取小说
     */
    public static List<SearchResult> search(String key) {
        return search(key, 1);
    }

    public static List<SearchResult> search(String key, int page) {
        // When Constants.SD_CARD_PATH_ROOT equals one fixed value, keyword search uses only the
        // MIXED search32 call: page is ignored, there is no 20-item cap and the filter is not
        // applied.
        if (Objects.equals(Constants.SD_CARD_PATH_ROOT, "KuaiZhuiXiaoShuo/")) {
            List<SearchResult> results = Lists.newArrayList();
            results.addAll(mixed().search32(key));
            return results;
        }
        return search(key, page, CHANNEL_CONFIG);
    }

    /**
     * 按渠道顺序搜索并合并去重
     */
    private static List<SearchResult> search(String key, int page, char[] channelConfig) {
        List<SearchResult> results;
        if (key == null) {
            results = Collections.emptyList();
        } else {
            // A null config falls back to CHANNEL_CONFIG.
            if (channelConfig == null) {
                channelConfig = CHANNEL_CONFIG;
            }
            results = Lists.newLinkedList();
            BadNetworkException badNetworkException = null;
            for (char channel : channelConfig) {
                // MIXED has no paging here: it is skipped for pages above 1, and on page 1 at most
                // its first 20 results are merged.
                if (isMixedChannel(channel)) {
                    if (page > 1) {
                        continue;
                    }
                    try {
                        List<? extends SearchResult> result = mixed().search32(key);
                        if (result.size() > 20) {
                            result = result.subList(0, 20);
                        }
                        pushToResultDistinct(result, results);
                    } catch (BadNetworkException e) {
                        badNetworkException = e;
                    }
                } else if (isBaiduChannel(channel)) {
                    try {
                        pushToResultDistinct(baidu().search(key, page), results);
                    } catch (BadNetworkException e) {
                        badNetworkException = e;
                    }
                } else if (isFennelinChannel(channel)) {
                    try {
                        pushToResultDistinct(fennelin().search(key, page), results);
                    } catch (BadNetworkException e) {
                        badNetworkException = e;
                    }
                } else if (isSogouChannel(channel)) {
                    try {
                        pushToResultDistinct(sogou().search(key, page), results);
                    } catch (BadNetworkException e) {
                        badNetworkException = e;
                    }
                }
                // Page 1 keeps adding channels until more than 20 merged results exist, e.g. 15
                // after the first channel continue, 22 stop. For later pages the loop ends after
                // the first channel that is not skipped, MIXED being skipped on those pages.
                if (page > 1 || results.size() > 20) {
                    break;
                }
            }
            // One failing channel does not hide the results of another; the stored failure is
            // thrown only when nothing at all was merged.
            if (Lists.isNullOrEmpty(results) && badNetworkException != null) {
                throw badNetworkException;
            }
            // The filter removes entries from the merged list in place.
            filter(results);
        }
        return results;
    }

    /**
     * 按指定渠道搜索
     */
    public static List<SearchResult> search(BookChannel channel, String keywords, int page) {
        if (channel == null) {
            return Collections.emptyList();
        }
        List<SearchResult> results = Lists.newArrayList();
        // Asking for MIXED runs the full multi-channel keyword search with MIXED moved to the
        // front, so other channels still fill page 1. Other channels are queried alone, exceptions
        // propagate, and LOCAL gives an empty filtered list.
        if (channel == BookChannel.MIXED) {
            results = search(keywords, page, MIXED_PRIORITY_CHANNEL_CONFIG);
        } else {
            if (channel == BookChannel.BAIDU) {
                results.addAll(baidu().search(keywords, page));
            } else if (channel == BookChannel.FENNELIN) {
                results.addAll(fennelin().search(keywords, page));
            } else if (channel == BookChannel.SOGOU) {
                results.addAll(sogou().search(keywords, page));
            }
            filter(results);
        }
        return results;
    }

    /**
     * 获得不同渠道的搜索结果并横向排列
     */
    private static void mergeCrossSearchResult(List<SearchResult> src, List<SearchResult> dest) {
        // Interleaves dest into src in place. An empty dest changes nothing.
        if (dest.size() == 0) {
            return;
        }
        if (src.size() == 0) {
            // With nothing to interleave with, the new items are simply appended in their order.
            src.addAll(dest);
            return;
        }
        // step is how many existing items stay between inserted ones, at least 1; after each
        // insert index skips step existing items plus the one just added. Example: 6 existing and
        // 3 new give step 2 and inserts at 2, 5 and 8, giving a a n a a n a a n. Once index passes
        // the end, the rest is appended.
        int step = Math.max(Math.round((float) src.size() / (float) dest.size()), 1);
        int index = step;
        for (int i = 0; i < dest.size(); i++) {
            SearchResult item = dest.get(i);
            if (index > src.size()) {
                src.add(item);
            } else {
                src.add(index, item);
            }
            index += step + 1;
        }
    }

    /**
     * 去重
     */
    private static void pushToResultDistinct(List<? extends SearchResult> source, List<SearchResult> target) {
        // Items are compared only against the target, by case-insensitive name and author, so
        // duplicates inside one source batch are all kept. Null items are dropped and an empty
        // source changes nothing.
        if (Lists.isNullOrEmpty(source)) {
            return;
        }
        List<SearchResult> adds = Lists.newArrayList();
        for (SearchResult item : source) {
            if (item == null) {
                continue;
            }
            boolean add = true;
            for (SearchResult t : target) {
                if (Strings.equalsIgnoreCase(t.getBookName(), item.getBookName())
                        && Strings.equalsIgnoreCase(t.getAuthor(), item.getAuthor())) {
                    add = false;
                    break;
                }
            }
            if (add) {
                adds.add(item);
            }
        }
        // Accepted items are spread among the results of earlier channels rather than appended
        // after them.
        mergeCrossSearchResult(target, adds);
    }

    /**
     * 根据类型查询小说排行榜,从easou获取
     */
    public static List<SearchResult> fennelinRank(FennelinRankType type) {
        return fennelinRank(type, 1);
    }

    public static List<SearchResult> fennelinRank(FennelinRankType type, int page) {
        return cast(fennelin().rank(type, page));
    }

    /**
     * 根据id查询小说排行榜，从baidu获取
     */
    public static List<SearchResult> baiduRank(int type) {
        return cast(baidu().rank(type));
    }

    public static List<SearchResult> baiduRecommend(int itemId) {
        return cast(baidu().recommend(itemId));
    }

    /**
     * 业务小说排行榜,不分页
     */
    public static List<SearchResult> mixedRank(MixedRankType type) {
        return cast(mixed().rank(type));
    }

    /**
     * A null subject returns an empty list without contacting the catcher.
     */
    public static List<SearchResult> catchFennelinSubjectBooks(FennelinSubject subject) {
        if (subject == null) {
            return Collections.emptyList();
        }
        List<SearchResult> subjectBooks = cast(fennelin().catchSubjectBooks(subject));
        return subjectBooks;
    }

    public static List<FennelinSubject> catchFennelinSubject() {
        return catchFennelinSubject(1);
    }

    public static List<FennelinSubject> catchFennelinSubject(int cata) {
        List<FennelinSubject> subjects = fennelin().catchSubject(cata);
        return subjects;
    }

    /**
     * Widens a channel-specific result list to SearchResult through Lists.castType.
     */
    private static List<SearchResult> cast(List<? extends SearchResult> list) {
        return Lists.castType(list, SearchResult.class);
    }

    /*********************************** 收藏与阅读历史 *********************************************/

    /**
     * 查找书籍收藏列表
     */
    public static List<BookDesc> findBookInStore(Context context) {
        // Gathers shelf books channel by channel, LOCAL included, sorts them by BookDesc's natural
        // order, then lifts the most recently operated book.
        context = checkContextIns(context);
        LinkedList<BookDesc> list = Lists.newLinkedList();
        list.addAll(findBookInStoreByChannel(context, BookChannel.BAIDU));
        list.addAll(findBookInStoreByChannel(context, BookChannel.FENNELIN));
        list.addAll(findBookInStoreByChannel(context, BookChannel.MIXED));
        list.addAll(findBookInStoreByChannel(context, BookChannel.SOGOU));
        list.addAll(findBookInStoreByChannel(context, BookChannel.LOCAL));
        Collections.sort(list);
        moveLastReadBookToTop(list);
        return list;
    }

    /**
     * 移动最近阅读的书到前面
     */
    private static void moveLastReadBookToTop(LinkedList<BookDesc> list) {
        // Finds the book with the greatest lastOperTime (the first on ties, null counted as 0) and
        // the index of the first unpinned book. A pinned winner goes to the very front; an
        // unpinned one goes to that first unpinned slot. Since an unpinned winner sits at or after
        // topIndex, removing it first does not shift the insertion point. Example: [T1, T2, a, b,
        // c] with c newest becomes [T1, T2, c, a, b].
        if (Lists.isNullOrEmpty(list)) {
            return;
        }
        long lastReadTime = 0;
        int lastReadIndex = 0;
        int topIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            BookDesc book = list.get(i);

            long lastOperTime = book.getLastOperTime() == null ? 0 : book.getLastOperTime();
            if (lastOperTime > lastReadTime) {
                lastReadTime = lastOperTime;
                lastReadIndex = i;
            }

            if (book.getIsTop() == 0 && topIndex == -1) {
                topIndex = i;
            }
        }
        // Index 0 means either the newest book is already first or no book has a positive
        // lastOperTime; nothing moves then.
        if (lastReadIndex > 0) {
            BookDesc lastReadBook = list.get(lastReadIndex);
            list.remove(lastReadIndex);
            if (lastReadBook.getIsTop() == 0) {
                list.add(topIndex, lastReadBook);
            } else {
                list.addFirst(lastReadBook);
            }
        }
    }

    private static List<BookDesc> findBookInStoreByChannel(Context context, BookChannel channel) {
        // Shelf condition: stored, in this channel, and with KEEPDURATIONTIME 0 or null, the two
        // alternatives joined through orOperation; updateBookKeepTime writes 0 when a book returns
        // to the shelf.
        Predicate predicate = //
                Predicate.where("isStore").eq(1)//
                        .and("channel").eq(channel)//
                        .orOperation(Predicate.where("KEEPDURATIONTIME").eq(0), //
                                Predicate.where("KEEPDURATIONTIME").eq(null));
        List<BookDesc> list = Lists.newLinkedList();
        // Rows are read as the channel's own BookDesc subclass from getBookDescType.
        list.addAll(template(context).findList(predicate, getBookDescType(channel)));
        return list;
    }

    /**
     * Keep-area books from the four remote channels (LOCAL is not queried), earliest keep expiry
     * first.
     */
    public static List<BookDesc> findBookInKeep(Context context) {
        context = checkContextIns(context);
        List<BookDesc> list = Lists.newArrayList();
        list.addAll(findBookInKeepByChannel(context, BookChannel.BAIDU));
        list.addAll(findBookInKeepByChannel(context, BookChannel.FENNELIN));
        list.addAll(findBookInKeepByChannel(context, BookChannel.MIXED));
        list.addAll(findBookInKeepByChannel(context, BookChannel.SOGOU));
        Collections.sort(list, new Comparator<BookDesc>() {
            @Override
            public int compare(BookDesc o1, BookDesc o2) {
                return Long.compare(o1.getKeepExpireTime(), o2.getKeepExpireTime());
            }
        });
        return list;
    }

    /**
     * Complement of the shelf condition: KEEPDURATIONTIME neither null nor 0.
     */
    private static List<BookDesc> findBookInKeepByChannel(Context context, BookChannel channel) {
        Predicate predicate = //
                Predicate.where("isStore").eq(1)//
                        .and("channel").eq(channel)//
                        .and("KEEPDURATIONTIME").ne(null)// 
                        .and("KEEPDURATIONTIME").ne(0);
        List<BookDesc> list = Lists.newLinkedList();
        list.addAll(template(context).findList(predicate, getBookDescType(channel)));
        return list;
    }

    /**
     * Counts keep-area rows of every channel in one query through BookDesc.class.
     */
    public static int findBookCountInKeep(Context context) {
        context = checkContextIns(context);
        Predicate predicate = //
                Predicate.where("isStore").eq(1)//
                        .and("KEEPDURATIONTIME").ne(null)// 
                        .and("KEEPDURATIONTIME").ne(0);
        int count = (int) template(context).count(predicate, BookDesc.class);
        return count;
    }

    /**
     * 查找是否有收藏的书已经到期
     */
    public static String findKeepTimeExpireBookTitle(Context context) {
        // Stored books whose keep period is set (expiry above 0) and already over, oldest put time
        // first. A fourth row is read only to learn whether more than three exist.
        context = checkContextIns(context);
        Predicate predicate = //
                Predicate.where("isStore").eq(1)//
                        .and("KEEPEXPIRETIME").lt(System.currentTimeMillis())//
                        .and("KEEPEXPIRETIME").gt(0)//
                        .asc("KEEPPUTTIME")//
                        .limit(0, 4);
        List<MixedBookDesc> descs = template(context).findList(predicate, MixedBookDesc.class);
        if (Lists.isNullOrEmpty(descs)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Joins up to three names with '、' and appends '等' when a fourth row exists. Example: rows
        // A, B give "A、B"; rows A, B, C, D give "A、B、C等". Null is returned when no row matches.
        for (int i = 0; i < descs.size(); i++) {
            MixedBookDesc desc = descs.get(i);
            if (i >= 3) {
                sb.append("等");
                break;
            }
            sb.append(desc.getBookName());
            if (i < descs.size() - 1 && i < 2) {
                sb.append("、");
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /**
     * A keep period is updateBookKeepTime with a positive day count; the moveBookToStore variants
     * pass 0 to put books back on the shelf.
     */
    public static void moveBookToKeep(BookDesc desc, int day, Context context) {
        updateBookKeepTime(desc, day, context);
    }

    public static void moveBookToKeep(List<BookDesc> descs, int day, Context context) {
        updateBookKeepTime(descs, day, context);
    }

    public static void moveBookToStore(BookDesc desc, Context context) {
        updateBookKeepTime(desc, 0, context);
    }

    public static void moveBookToStore(List<BookDesc> descs, Context context) {
        updateBookKeepTime(descs, 0, context);
    }

    /**
     * 更新书籍停留时间
     * 
     * @param day
     *            多少天,<=0表示不移入书架
     * @return 实际移入书架后的书籍
     */
    public static List<BookDesc> updateBookKeepTime(List<BookDesc> descs, int day, Context context) {
        // Returns the subset whose keep expiry ends at or after now after the update; null
        // entries, unstored books and books moved back to the shelf are left out. A null list
        // gives an empty list.
        if (descs == null) {
            return Lists.emptyList();
        }
        List<BookDesc> list = Lists.newArrayList();
        for (BookDesc desc : descs) {
            if (updateBookKeepTime(desc, day, context)) {
                list.add(desc);
            }
        }
        return list;
    }

    /**
     * 更新单本书的停留时间
     * 
     * @return boolean 是否为实际移入的书架
     */
    private static boolean updateBookKeepTime(BookDesc desc, int day, Context context) {
        // Only stored books are touched. day <= 0 zeroes put time, duration and expiry. Otherwise
        // an expired or unset keep (expiry before now) starts a new period from now, while a
        // running one keeps its put time and only its length changes. Example: put at T for 3 days
        // and changed to 5 days at T+1d expires at T+5d; changed after T+3d, put becomes now and
        // expiry now+5d.
        boolean isKeepMode = false;
        if (desc != null && desc.getIsStore() == 1) {
            context = checkContextIns(context);
            if (day <= 0) {
                desc.setKeepPutTime(0L);
                desc.setKeepDurationTime(0);
                desc.setKeepExpireTime(0L);
            } else {
                desc.setKeepDurationTime(day);
                long nowTime = System.currentTimeMillis();
                if (desc.getKeepExpireTime() < nowTime) {
                    desc.setKeepPutTime(nowTime);
                    desc.setKeepExpireTime(nowTime + DateUtils.dayToMilliseconds(day));
                } else {
                    desc.setKeepExpireTime(desc.getKeepPutTime() + DateUtils.dayToMilliseconds(day));
                }
            }
            // Only the three keep columns are written, so other unsaved edits on desc stay out of
            // the database.
            updateBookDescInclude(desc, context, "KEEPPUTTIME", "KEEPDURATIONTIME", "KEEPEXPIRETIME");
            // With day <= 0 expiry is 0, so the result is false.
            isKeepMode = desc.getKeepExpireTime() >= System.currentTimeMillis();
        }
        return isKeepMode;
    }

    /**
     * 将书籍加入收藏
     */
    public static boolean saveBook(BookDesc desc, Context context) {
        // Marks the book stored and stamps create and operation times before the lookup. A new row
        // gets isTop and hasUpdated reset; an existing row is overwritten except for the offline
        // columns, so offline progress saved by updateOfflineSize survives a re-save. Any
        // exception returns false.
        if (desc == null) {
            return false;
        }
        context = checkContextIns(context);
        // The per-book save lock keeps two threads from both finding no row and inserting the same
        // id.
        synchronized (getSaveSyncLock(desc)) {
            desc.setIsStore(1);// 添加收藏
            desc.setCreateTime(System.currentTimeMillis());
            desc.setLastOperTime(System.currentTimeMillis());
            try {
                BookDesc book = findBookInStoreById(desc.getId(), desc.getChannel(), context);
                if (book == null) {
                    // new in store
                    desc.setIsTop(0);
                    desc.setHasUpdated(0);
                    template(context).insert(desc);
                } else {
                    updateBookDescExclude(desc, context, "HASOFFLINE", "OFFLINESIZE", "LASTREADOFFLINE");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Writes desc as it is, isStore included, under the same lock as saveBook, so a browsed but
     * unstored book gets a row. Rows still having isStore 0 are the ones clearTempBook removes
     * when the class is initialized.
     */
    private static void saveBookAsTemp(BookDesc desc, Context context) {
        synchronized (getSaveSyncLock(desc)) {
            BookDesc book = findBookInStoreById(desc.getId(), desc.getChannel(), context);
            if (book == null) {
                template(context).insert(desc);
            } else {
                template(context).update(desc, Predicate.where("ID").eq(desc.getId()));
            }
        }
    }

    /**
     * 删除收藏书籍
     */
    public static boolean deleteBook(BookDesc desc, Context context) {
        if (desc == null) {
            return false;
        }
        return deleteBookById(desc.getId(), context);
    }

    /**
     * 删除搜索结果对应的收藏书籍
     */
    public static boolean deleteBook(SearchResult result, Context context) {
        // Finds the row by gid and channel and deletes it by id; if none matches,
        // deleteBook(BookDesc) receives null and returns false.
        if (result == null) {
            return false;
        }
        context = checkContextIns(context);
        Predicate predicate = Predicate.where("gid").eq(result.getGid()).and("Channel").eq(result.getChannel());
        BookDesc book = template(context).findOne(predicate, getBookDescType(result.getChannel()));
        return deleteBook(book, context);
    }

    /**
     * 删除收藏的书
     * 
     * @param descId
     */
    public static boolean deleteBookById(String descId, Context context) {
        // Only the book row is deleted on the caller's thread. Catalogs, chapter files and rows
        // and bookmarks are removed by a background thread, so true means the row delete succeeded
        // and cleanup started, not that cleanup finished.
        boolean isDeleted = false;
        if (descId != null) {
            context = checkContextIns(context);
            try {
                Predicate predicate = Predicate.where("ID").eq(descId);
                template(context).delete(BookDesc.class, predicate);
                new Thread(new DeleteBookByIdRunnable(descId, context)).start();
                isDeleted = true;
            } catch (Exception e) {
                e.printStackTrace();
                isDeleted = false;
            }
        }
        return isDeleted;
    }

    /**
     * Cleanup that runs after the book row is gone: catalog rows, then the external-storage
     * chapter directory and chapter rows, then bookmarks.
     */
    private static final class DeleteBookByIdRunnable implements Runnable {

        private String descId;
        private Context context;

        public DeleteBookByIdRunnable(String descId, Context context) {
            this.descId = descId;
            this.context = context;
        }

        @Override
        public void run() {
            // 删除目录
            template(context).delete(BookCatalog.class, Predicate.where("bookId").eq(descId));
            // 删除离线章节
            deleteChaptersFromSDCard(descId);
            template(context).delete(BookChapter.class, Predicate.where("bookId").eq(descId));
            // 删除书签
            template(context).delete(BookMark.class, Predicate.where("BOOKID").eq(descId));
        }
    }

    /**
     * 判断书是否存在
     */
    public static boolean checkIfExists(SearchResult result, Context context) {
        // Counts rows with the result's gid and channel whatever their isStore value, and records
        // the answer on the result as well as returning it.
        if (result == null) {
            return false;
        }
        context = checkContextIns(context);
        Predicate predicate = Predicate.where("gid").eq(result.getGid()).and("Channel").eq(result.getChannel());
        long count = template(context).count(predicate, getBookDescType(result.getChannel()));
        boolean isAlreadyExists = count > 0;
        result.setIsAlreadyStored(isAlreadyExists);
        return isAlreadyExists;
    }

    /**
     * 查找库中已存在的书
     */
    public static BookDesc findIfExists(BookDesc desc, Context context) {
        // Matches on gid and channel, not id, so the row found may be a stored book or a temporary
        // one.
        if (desc == null) {
            return null;
        }
        context = checkContextIns(context);
        Predicate predicate = Predicate.where("gid").eq(desc.getGid()).and("Channel").eq(desc.getChannel());
        BookDesc book = template(context).findOne(predicate, getBookDescType(desc.getChannel()));
        return book;
    }

    public static BookDesc findBookInStoreById(String id, BookChannel channel, Context context) {
        // Matches on ID alone, so temporary rows are returned as well; a null id or channel
        // returns null.
        if (id == null || channel == null) {
            return null;
        }
        context = checkContextIns(context);
        Predicate predicate = Predicate.where("ID").eq(id);
        BookDesc book = template(context).findOne(predicate, getBookDescType(channel));
        return book;
    }

    /**
     * 加载书的目录
     * 
     * @throws BadNetworkException
     */
    public static void loadBookCatalog(BookDesc desc, Context context) throws BadNetworkException {
        // Returns at once when catalogs are already in memory. Under the per-book load lock, the
        // channel loader fills desc's catalogs from the database or the network; the last read
        // index is then re-matched to the new catalog and the update mark cleared. LOCAL matches
        // no branch and its catalog stays empty.
        if (desc == null || !Lists.isNullOrEmpty(desc.getCatalogs())) {
            return;
        }
        context = checkContextIns(context);

        // Unstored books first get a temporary row, so later lookups by id find them.
        if (desc.getIsStore() != 1) {
            saveBookAsTemp(desc, context);
        }
        String bookId = desc.getId();
        synchronized (getLoadSyncLock(desc)) {
            // Selects this book's online rows by ascending _INDEX; offline copies are separate
            // rows with offline 1 and are never replaced by catalog loads.
            Predicate predicate = Predicate.where("bookId")//
                    .eq(bookId).and("offline").eq(0).asc("_INDEX");
            List<BookCatalog> catalogs = Lists.newLinkedList();
            if (desc.getChannel() == BookChannel.MIXED) {
                loadMixedCatalog(desc, context, predicate, catalogs);
            } else if (desc.getChannel() == BookChannel.BAIDU) {
                loadBaiduCatalog(desc, context, predicate, catalogs);
            } else if (desc.getChannel() == BookChannel.FENNELIN) {
                loadFennelinCatalog(desc, context, predicate, catalogs);
            } else if (desc.getChannel() == BookChannel.SOGOU) {
                loadSogouCatalog(desc, context, predicate, catalogs);
            }
            resetLastReadPosition(desc, context);
            changeUpdateStatus(desc, context);
        }
    }

    /**
     * Network first: a non-empty fetched catalog replaces the stored online rows and the chapter
     * count is saved. Otherwise stored rows are used, and if there are none the fetch is attempted
     * again without the network check, after clearing the chapter count.
     */
    private static void loadSogouCatalog(BookDesc desc, Context context, Predicate predicate,
            List<BookCatalog> catalogs) {
        desc.clearCatalog();
        if (AndroidNetworkUtils.check(context)) {
            try {
                sogou().loadBookCatalog((SogouBookDesc) desc);
            } catch (BadNetworkException e) {
                desc.clearCatalog();
            }
        }
        if (!Lists.isNullOrEmpty(desc.getCatalogs())) {
            cleanAndSaveCatalogs(desc, context, predicate);
            updateBookDescInclude(desc, context, "CHAPTERSCOUNT");
        } else {
            // Reached when the network is off, the fetch failed, or it returned nothing.
            catalogs.addAll(template(context).findList(predicate, SogouBookCatalog.class));
            if (catalogs.size() == 0) {
                // no catalog in database, load from web service
                desc.setChaptersCount(null);
                try {
                    sogou().loadBookCatalog((SogouBookDesc) desc);
                    // save catalog into database
                    if (!Lists.isNullOrEmpty(desc.getCatalogs())) {
                        cleanAndSaveCatalogs(desc, context, predicate);
                        updateBookDescInclude(desc, context, "CHAPTERSCOUNT");
                    }
                } catch (BadNetworkException e) {
                    desc.clearCatalog();
                }
            } else {
                desc.setCatalogs(catalogs);
                rebuildCatalogRela(desc);
            }
        }
    }

    @Deprecated
    public static void loadBookCatalogOffline(BookDesc desc, Context context) {
        if (desc == null) {
            return;
        }
        context = checkContextIns(context);
        String bookId = desc.getId();
        Predicate predicate = Predicate.where("bookId")//
                .eq(bookId).and("offline").eq(1).asc("_INDEX");
        List<BookCatalog> catalogs = Lists.newLinkedList();
        catalogs.addAll(template(context).findList(predicate, getBookCatalogType(desc.getChannel())));
        desc.setOfflineCatalogs(catalogs);
        rebuildOfflineCatalogRela(desc);
        changeUpdateStatus(desc, context);
    }

    /**
     * 创建书籍目录的相互关系
     */
    public static void rebuildCatalogRela(BookDesc desc) {
        // Links each entry to its neighbours through BookUtils.buildCatalogRela; prevChapter,
        // nextChapter and catchChapter follow these links.
        BookUtils.buildCatalogRela(desc.getCatalogs());
    }

    @Deprecated
    public static void rebuildOfflineCatalogRela(BookDesc desc) {
        BookUtils.buildCatalogRela(desc.getOfflineCatalogs());
    }

    /**
     * 根据目录序号在已加载的目录中定位目录
     */
    public static BookCatalog locationCatalog(BookDesc desc, BookCatalog cata) {
        // Maps an entry onto the loaded list by its index clamped to 0..size-1: index -3 gives the
        // first entry, index 500 in a 300-entry list gives entry 299. Returns null when no catalog
        // is loaded.
        Integer index = Math.max(cata.getIndex(), 0);
        synchronized (getLoadSyncLock(cata)) {
            List<BookCatalog> catalogs = desc.getCatalogs();
            if (Lists.isNullOrEmpty(catalogs)) {
                return null;
            }
            return catalogs.get(Math.min(index, catalogs.size() - 1));
        }
    }

    private static void changeUpdateStatus(BookDesc desc, Context context) {
        // The update mark is cleared only while the network is available, so a book opened offline
        // stays marked.
        if (desc.getHasUpdated() != 0 && AndroidNetworkUtils.check(context)) {
            desc.setHasUpdated(0);
            updateBookDescInclude(desc, context, "HASUPDATED");
        }
    }

    /**
     * 重新定位阅读目录
     */
    private static void resetLastReadPosition(BookDesc desc, Context context) {
        // LASTREADINDEX is written only when relocation changed it, compared against the value
        // read before relocation.
        Integer lastReadIndex = desc.getLastReadIndex();
        if (lastReadIndex == null) {
            return;
        }
        String lastReadTitle = desc.getLastReadTitle();
        relocateReadIndex2online(desc, lastReadIndex, lastReadTitle);
        boolean needUpdate = !lastReadIndex.equals(desc.getLastReadIndex());
        if (needUpdate) {
            updateBookDescInclude(desc, context, "LASTREADINDEX");
        }
    }

    /**
     * 重新定位阅读起点
     */
    private static void relocateReadIndex2online(BookDesc desc, Integer lastReadIndex, String lastReadTitle) {
        // Re-finds the last read chapter by title after the catalog may have shifted. A null or 0
        // index is left alone, and an empty catalog changes nothing.
        List<BookCatalog> catalogs = desc.getCatalogs();
        if (Lists.isNullOrEmpty(catalogs)) {
            return;
        }
        if (lastReadIndex != null && lastReadIndex > 0) {
            // An index at or past the last entry is searched backwards over at most the last 120
            // entries; with no match, an index beyond the end is clamped to the last entry.
            if (lastReadIndex >= (catalogs.size() - 1)) {
                boolean mached = false;
                int maxSize = Math.min(catalogs.size(), 120);
                for (int i = 1; i <= maxSize; i++) {
                    BookCatalog cata = catalogs.get(catalogs.size() - i);
                    if (WebUtils.same(cata.getTitle(), lastReadTitle)) {
                        mached = true;
                        desc.setLastReadIndex(cata.getIndex());
                        break;
                    }
                }
                if (!mached && lastReadIndex >= catalogs.size()) {
                    desc.setLastReadIndex(catalogs.size() - 1);
                }
            } else {
                // Step i checks lastReadIndex - i, then lastReadIndex + i + 1: for index 10 the
                // order is 10, 11, 9, 12, 8, 13, so the nearest title match wins and one just
                // after the index is preferred to one just before it.
                for (int i = 0; i < 120; i++) {
                    int index0 = lastReadIndex - i;
                    if (index0 >= 0) {
                        BookCatalog cata = catalogs.get(index0);
                        if (WebUtils.same(cata.getTitle(), lastReadTitle)) {
                            desc.setLastReadIndex(cata.getIndex());
                            break;
                        }
                    }
                    int index1 = lastReadIndex + i + 1;
                    if (index1 < catalogs.size()) {
                        BookCatalog cata = catalogs.get(index1);
                        if (WebUtils.same(cata.getTitle(), lastReadTitle)) {
                            desc.setLastReadIndex(cata.getIndex());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存最近一次阅读位置
     */
    public static void saveLastReadPosition(BookDesc desc, BookChapter chapter, int position, Context context) {
        // Position, parse-error flag and offline flag are always refreshed. When url, index and
        // title still match the saved ones, only the offline, position and url columns are
        // written; otherwise the chapter changed and index, title, chapter content and parse-error
        // flag are written too.
        if (desc == null || chapter == null) {
            return;
        }
        context = checkContextIns(context);
        BookCatalog cata = chapter.getCatalog();
        desc.setLastReadPosition(position);
        desc.setLastReadIsParseError(chapter.getParseError());
        desc.setLastReadOffline(cata.getOffline());
        if (Objects.equals(desc.getLastReadUrl(), chapter.getUrl())//
                && Integer.valueOf(cata.getIndex()).equals(desc.getLastReadIndex()) //
                && cata.getTitle().equals(desc.getLastReadTitle())) {
            desc.setLastReadUrl(chapter.getUrl());
            updateBookDescInclude(desc, context, "LASTREADOFFLINE", "LASTREADPOSITION", "LASTREADURL");
        } else {
            desc.setLastReadUrl(chapter.getUrl());
            desc.setLastReadIndex(cata.getIndex());
            desc.setLastReadTitle(cata.getTitle());
            desc.setLastReadContent(chapter.getContent());
            updateBookDescInclude(desc, context, "LASTREADINDEX", "LASTREADTITLE", "LASTREADCONTENT",
                    "LASTREADOFFLINE", "LASTREADPOSITION", "LASTREADURL", "LASTREADISPARSEERROR");
        }
    }

    /**
     * Database first. With no stored rows the whole catalog is fetched (network required, else
     * BadNetworkException) and inserted. Stored rows are used unchanged unless the book is marked
     * updated and the network is up; then only the tail is fetched and merged, with a full refetch
     * replacing the rows when no merge point is found.
     */
    private static void loadFennelinCatalog(BookDesc desc, Context context, Predicate predicate,
            List<BookCatalog> catalogs) throws BadNetworkException {
        String bookId = desc.getId();
        catalogs.addAll(template(context).findList(predicate, FennelinBookCatalog.class));
        if (Lists.isNullOrEmpty(catalogs)) {
            // no catalog in database, load from web service
            if (!AndroidNetworkUtils.check(context)) {
                throw new BadNetworkException();
            }
            fennelin().loadBookCatalog((FennelinBookDesc) desc);
            // save catalog into database
            template(context).insert(Lists.nullToEmpty(desc.getCatalogs()).toArray());
            return;
        }
        if (desc.getHasUpdated() != 1 || !AndroidNetworkUtils.check(context)) {
            desc.setCatalogs(catalogs);
            rebuildCatalogRela(desc);
            return;
        }
        boolean merged = false;
        // Merge candidates are the last FENNELIN_TA_CATALOG_OFFSET stored entries; if that would
        // start at index 10 or below, only the very last stored entry is tried.
        int catalogIndexFrom = catalogs.size() - Constants.FENNELIN_TA_CATALOG_OFFSET;
        if (catalogIndexFrom <= 10) {
            catalogIndexFrom = catalogs.size() - 1;
        }
        // page is the ceiling of size / PAGESIZE, i.e. the page holding the last stored entry.
        // Example with a page size of 100: 250 stored entries give page 3, 200 give page 2.
        int page = catalogs.size() / Constants.FENNELIN_TA_CATALOG_PAGESIZE + 1//
                - (catalogs.size() % Constants.FENNELIN_TA_CATALOG_PAGESIZE == 0 ? 1 : 0);
        fennelin().loadBookCatalog((FennelinBookDesc) desc, 0, page, Constants.FENNELIN_TA_CATALOG_PAGESIZE);
        List<BookCatalog> newCatalogs = desc.getCatalogs();
        if (newCatalogs != null) {
            // Stored entries are scanned from the end, and for each one the fetched page from its
            // end, so the first common title found from the back becomes the merge point.
            for (int i = catalogs.size() - 1; i >= catalogIndexFrom; i--) {
                BookCatalog exists = catalogs.get(i);
                for (int j = newCatalogs.size() - 1; j >= 0; j--) {
                    BookCatalog cata = newCatalogs.get(j);
                    if (WebUtils.same(cata.getTitle(), exists.getTitle())) {
                        // merge new catalogs after the matched one
                        doCatalogMerge(catalogs, i, newCatalogs, j, context, bookId, exists.getIndex());
                        desc.setCatalogs(catalogs);
                        rebuildCatalogRela(desc);
                        merged = true;
                        break;
                    }
                }
                if (merged) {
                    break;
                }
            }
        }
        if (!merged) {
            // No common title: the full catalog is fetched and replaces all stored online rows.
            fennelin().loadBookCatalog((FennelinBookDesc) desc);
            cleanAndSaveCatalogs(desc, context, predicate);
        }
    }

    /**
     * Without an update mark or without network, stored rows are used, and only when none exist is
     * the catalog fetched and inserted (network required). With an update mark and network, a
     * fresh catalog replaces the stored rows, falling back to them on a network error.
     */
    private static void loadBaiduCatalog(BookDesc desc, Context context, Predicate predicate,
            List<BookCatalog> catalogs) throws BadNetworkException {
        if (desc.getHasUpdated() != 1 || !AndroidNetworkUtils.check(context)) {
            catalogs.addAll(template(context).findList(predicate, BaiduBookCatalog.class));
            if (Lists.isNullOrEmpty(catalogs)) {
                // no catalog in database, load from web service
                if (!AndroidNetworkUtils.check(context)) {
                    throw new BadNetworkException();
                }
                baidu().loadBookCatalog((BaiduBookDesc) desc);
                // save catalog into database
                template(context).insert(Lists.nullToEmpty(desc.getCatalogs()).toArray());
            } else {
                desc.setCatalogs(catalogs);
                rebuildCatalogRela(desc);
            }
        } else {
            try {
                baidu().loadBookCatalog((BaiduBookDesc) desc);
                cleanAndSaveCatalogs(desc, context, predicate);
            } catch (BadNetworkException e) {
                catalogs.addAll(template(context).findList(predicate, BaiduBookCatalog.class));
                desc.setCatalogs(catalogs);
                rebuildCatalogRela(desc);
            }
        }
    }

    /**
     * Always tries the network first. A non-empty result replaces the stored online rows and the
     * ETag and modify-time columns are saved; otherwise, including with no network, whatever rows
     * are stored are used. BadNetworkException does not propagate.
     */
    private static void loadMixedCatalog(BookDesc desc, Context context, Predicate predicate,
            List<BookCatalog> catalogs) {
        // mixed: load catalog from web service
        desc.clearCatalog();
        if (AndroidNetworkUtils.check(context)) {
            try {
                mixed().loadBookCatalog((MixedBookDesc) desc);
            } catch (BadNetworkException e) {
                desc.clearCatalog();
            }
        }
        if (!Lists.isNullOrEmpty(desc.getCatalogs())) {
            // save catalog into database
            cleanAndSaveCatalogs(desc, context, predicate);
            updateBookDescInclude(desc, context, "CATALOGETAG", "CATALOGMODIFYTIME");
        } else {
            // find from database
            catalogs.addAll(template(context).findList(predicate, MixedBookCatalog.class));
            desc.setCatalogs(catalogs);
            rebuildCatalogRela(desc);
        }
    }

    /**
     * Keeps stored entries up to removeFrom and appends fetched entries after cataIndex,
     * renumbered to continue from the last kept index. In the database, online rows with _INDEX
     * above startIndex are deleted and only the appended ones inserted. Example: stored 0..99
     * matched at 97 with fetched entry 40 of 45 keeps 0..97, appends fetched 41..44 as 98..101,
     * deletes rows 98 and 99 and inserts four.
     */
    private static void doCatalogMerge(List<BookCatalog> catalogs, int removeFrom, List<BookCatalog> newCatalogs,
            int cataIndex, Context context, String bookId, Integer startIndex) {
        // merge catalogs
        for (int i = catalogs.size() - 1; i > removeFrom; i--) {
            catalogs.remove(i);
        }
        List<BookCatalog> adds = Lists.newArrayList();
        for (int i = cataIndex + 1; i < newCatalogs.size(); i++) {
            BookCatalog add = newCatalogs.get(i);
            // Numbering continues from the list's current tail, so each appended entry gets the
            // previous one's index plus 1.
            add.setIndex(catalogs.get(catalogs.size() - 1).getIndex() + 1);
            catalogs.add(add);
            adds.add(add);
        }
        if (!Lists.isNullOrEmpty(adds)) {
            // clean database
            template(context).delete(
                    BookCatalog.class,
                    Predicate.where("bookId").eq(bookId).and("offline").eq(0)
                            .and("_INDEX").gt(startIndex));
            // insert merged catalogs
            template(context).insert(adds.toArray());
        }
    }

    /**
     * Replaces stored rows with desc's in-memory catalog and does nothing when that catalog is
     * empty. A null predicate means this book's online rows; deletion goes through
     * BookCatalog.class with the predicate, then desc's entries are inserted.
     */
    private static void cleanAndSaveCatalogs(BookDesc desc, Context context, Predicate predicate) {
        if (!Lists.isNullOrEmpty(desc.getCatalogs())) {
            predicate = predicate == null ? Predicate.where("bookId").eq(desc.getId())
                    .and("offline").eq(0).asc("_INDEX") : predicate;
            template(context).delete(BookCatalog.class, predicate);
            template(context).insert(Lists.nullToEmpty(desc.getCatalogs()).toArray());
        }
    }

    /**
     * 离线下载书籍章节
     * 
     * @param size
     *            下载章节数,-1表示全部
     * @throws BadNetworkException
     */
    public static void downloadBook(BookDesc desc, BookCatalog lastCata, int size, ProgressCallback callback,
            Context context) throws BadNetworkException {
        // Starts an asynchronous offline download of up to size chapters (-1 for all remaining)
        // beginning at lastCata or the first entry. Only one contiguous offline range is kept: a
        // request that does not touch it wipes existing offline data, otherwise the request is
        // trimmed to skip chapters already downloaded. The method returns once tasks are queued;
        // progress, completion and the first failure reach callback from pool threads.
        if (desc == null) {
            return;
        }
        context = checkContextIns(context);
        // Downloading puts an unstored book on the shelf, and a missing catalog is loaded first;
        // with no catalog afterwards nothing happens.
        if (desc.getIsStore() != 1) {
            saveBook(desc, context);
        }
        if (Lists.isNullOrEmpty(desc.getCatalogs())) {
            // no catalogs
            loadBookCatalog(desc, context);
            if (Lists.isNullOrEmpty(desc.getCatalogs())) {
                return;
            }
        }
        if (lastCata == null) {
            lastCata = desc.getCatalogs().get(0);
        }
        // A start index outside the loaded catalog ends the call without downloading or callbacks.
        if (lastCata.getIndex() < 0 || lastCata.getIndex() >= desc.getCatalogs().size()) {
            // cata not exists
            return;
        }

        int fromIndex = lastCata.getIndex();
        // An offline entry's index may not match the current catalog, so its title is relocated
        // and the resulting last read index becomes the start; this also changes desc's in-memory
        // last read index.
        if (lastCata.getOffline() == 1) {
            // update cata
            relocateReadIndex2online(desc, lastCata.getIndex(), lastCata.getTitle());
            fromIndex = desc.getLastReadIndex() == null ? 0 : desc.getLastReadIndex();
        }

        // The end index is exclusive. Example: 300 chapters, start 120, size 50 cover entries
        // 120..169; size -1 covers 120..299.
        int total = desc.getCatalogs().size() - fromIndex;
        if (size != -1) {
            total = Math.min(size, total);
        } // else all
        int endIndex = fromIndex + total;

        // The stored offline range, mapped onto current online indexes, tells which chapters
        // already exist.
        CatalogPart offlineCatalogPart = matchOnlineCatalogPartFromOfflineCatalogPart(desc, context);
        // Disjoint means ending before the offline start or starting more than one past its end; a
        // request starting right after the end still touches it, so the range can grow without
        // being wiped.
        if (offlineCatalogPart == null || endIndex < offlineCatalogPart.getStartIndex()
                || fromIndex > (offlineCatalogPart.getEndIndex() + 1)) {
            // no book in offline
            deleteOfflineData(desc, context);
        } else {
            // Trim against the offline part S..E: a start inside or after it moves past E, and an
            // end inside or just after it moves back to S. Example with S=10, E=19: request 15..35
            // becomes 20..35, and request 5..15 becomes 5..10.
            if (fromIndex >= offlineCatalogPart.getStartIndex()) {
                fromIndex = Math.max(fromIndex, offlineCatalogPart.getEndIndex() + 1);
            }
            if (endIndex <= (offlineCatalogPart.getEndIndex() + 1)) {
                endIndex = Math.min(endIndex, offlineCatalogPart.getStartIndex());
            }
            if (fromIndex < offlineCatalogPart.getStartIndex() && endIndex > (offlineCatalogPart.getEndIndex() + 1)) {
            }
            total = endIndex - fromIndex;
            // Nothing left to fetch: callback gets begin, a 100% progress and completion at once.
            if (fromIndex >= endIndex) {
                if (callback != null) {
                    callback.begin();
                    callback.progress(endIndex, endIndex, 100);
                    callback.complete(0);
                }
                return;
            }
        }

        if (callback != null) {
            callback.begin();
            callback.progress(fromIndex, endIndex, 0);
        }

        // download
        List<BookCatalog> catalogs = desc.getCatalogs();
        // current, range and exceptionStore are one-element arrays so the anonymous tasks can
        // change them; current also serves as the lock for counting and failure reporting.
        int[] current = new int[1];
        int[] range = { fromIndex, endIndex, total };
        ExecutorService pool = Executors.newFixedThreadPool(Constants.DOWNLOAD_THREADSIZE);
        Exception[] exceptionStore = { null };
        final Context appContext = context;

        // Progress is persisted as the book's earlier offline size plus this run's successes.
        int offlineSize = desc.getOfflineSize();
        try {
            // Null when external storage is unavailable, in which case chapters are stored in the
            // database.
            String cataSavePath = getChapterPathFromSDCard(desc);
            for (int i = fromIndex; i < endIndex; i++) {
                BookCatalog catalog = catalogs.get(i);
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Once any task has failed, queued tasks return without fetching.
                        if (exceptionStore[0] != null) {
                            return;
                        }
                        try {
                            BookChapter chapter = catchChapterWithRetry(catalog, Constants.PRELOAD_RETRY_COUNT,
                                    appContext);
                            // createOfflineCatalog must run first: it gives the entry the id that
                            // createOfflineChapter then links the chapter to.
                            createOfflineCatalog(desc, appContext, catalog, chapter, cataSavePath);
                            createOfflineChapter(appContext, chapter, catalog, cataSavePath);
                        } catch (Exception e) {
                            synchronized (current) {
                                // Only the first failure reaches the callback; later ones just
                                // replace exceptionStore.
                                if (exceptionStore[0] == null && callback != null) {
                                    callback.failure(e);
                                }
                                exceptionStore[0] = e;
                            }
                            return;
                        }
                        synchronized (current) {
                            current[0]++;
                            // Each success persists the running offline size, so an interrupted
                            // run still records what finished. Example: total 15 and earlier size
                            // 40, the third success saves 43 and reports percent 3 * 100 / 15 =
                            // 20.
                            updateOfflineSize(desc, appContext, offlineSize + current[0]);
                            if (callback != null && exceptionStore[0] == null) {
                                callback.progress(range[0] + current[0], range[1], current[0] * 100 / range[2]);
                                // completion fires when the count reaches total; it cannot fire
                                // after a failure because failed chapters are never counted.
                                if (current[0] >= range[2]) {
                                    callback.complete(0);
                                }
                            }
                        }
                    }
                });
            }
        } finally {
            // shutdown lets queued tasks run and refuses new ones but does not wait, so the method
            // returns while downloads continue.
            pool.shutdown();
        }
    }

    public static boolean downloadCheck(BookDesc desc, BookCatalog lastCata, int size, Context context)
            throws BadNetworkException {
        // Same start, end and offline-range calculation as downloadBook, without storing the book
        // or deleting offline data, though it may load the catalog. False when no catalog exists,
        // the start is out of range, or an existing offline range is disjoint from the request;
        // true otherwise, including when nothing is offline yet.
        if (desc == null) {
            return false;
        }
        context = checkContextIns(context);
        if (Lists.isNullOrEmpty(desc.getCatalogs())) {
            // no catalogs
            loadBookCatalog(desc, context);
            if (Lists.isNullOrEmpty(desc.getCatalogs())) {
                return false;
            }
        }
        if (lastCata == null) {
            lastCata = desc.getCatalogs().get(0);
        }
        if (lastCata.getIndex() < 0 || lastCata.getIndex() >= desc.getCatalogs().size()) {
            // cata not exists
            return false;
        }

        int fromIndex = lastCata.getIndex();
        if (lastCata.getOffline() == 1) {
            // update cata
            relocateReadIndex2online(desc, lastCata.getIndex(), lastCata.getTitle());
            fromIndex = desc.getLastReadIndex() == null ? 0 : desc.getLastReadIndex();
        }

        int total = desc.getCatalogs().size() - fromIndex;
        if (size != -1) {
            total = Math.min(size, total);
        } // else all
        int endIndex = fromIndex + total;

        CatalogPart offlineCatalogPart = matchOnlineCatalogPartFromOfflineCatalogPart(desc, context);
        if (offlineCatalogPart != null && (endIndex < offlineCatalogPart.getStartIndex()
                || fromIndex > (offlineCatalogPart.getEndIndex() + 1))) {
            // requested range does not touch the offline part
            return false;
        }
        return true;
    }

    static void updateOfflineSize(BookDesc desc, Context context, int offlineSize) {
        // Sets the offline flags and count, the columns saveBook deliberately leaves untouched on
        // re-save.
        desc.setHasOffline(1);
        desc.setOfflineSize(offlineSize);
        desc.setLastReadOffline(1);
        updateBookDescInclude(desc, context, "HASOFFLINE", "OFFLINESIZE", "LASTREADOFFLINE");
    }

    static void createOfflineCatalog(BookDesc desc, Context context, BookCatalog catalog, BookChapter chapter,
            String cataSavePath) {
        // Turns the in-memory online entry into its offline copy: generateId is called, offline
        // becomes 1 and the row is inserted as new. Because the same object sits in desc's catalog
        // list, later catchChapter calls on it take the offline branch.
        catalog.generateId();
        catalog.setOffline(1);
        // A missing or parse-error chapter still gets a catalog row but is marked as having no
        // chapter, which matchAndReplaceOfflineCatalog filters on.
        catalog.setHasOfflineChapter(chapter != null && !chapter.getParseError() ? 1 : 0);
        catalog.setOfflineInSDCard(!Strings.isNullOrEmpty(cataSavePath) ? 1 : 0);
        template(context).insert(catalog);
    }

    static void createOfflineChapter(Context context, BookChapter chapter, BookCatalog catalog, String cataSavePath) {
        // Parse-error or missing chapters are not stored. A chapter goes to a file when a path
        // exists and to a database row if writing fails; the entry's offlineInSDCard is already 1
        // then, and catchChapter copes by trying the database after a missing file.
        if (chapter == null || chapter.getParseError()) {
            return;
        }
        chapter.setBookId(catalog.getBookId());
        chapter.setCatalogId(catalog.getId());
        if (cataSavePath != null) {
            try {
                saveChapterToSDCard(cataSavePath, chapter);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        template(context).insert(chapter);
    }

    private static void saveChapterToSDCard(String path, BookChapter chapter) throws IOException {
        // path ends with '/', so the catalog id becomes the file name. The chapter is written with
        // Java serialization; write errors reach the caller, while flush and close errors are
        // ignored.
        File cataFile = new File(Strings.contact(path, chapter.getCatalogId()));
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cataFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(chapter);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.flush();
                } catch (IOException e) {
                }
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void matchOfflineChapters(BookDesc desc, Context context) {
        // Only books with offline data and a loaded catalog are processed. Each entry may adopt a
        // matching offline copy's id and flags, walking outwards from the last read index clamped
        // to the last entry.
        if (desc == null || Lists.isNullOrEmpty(desc.getCatalogs()) || desc.getHasOffline() == 0) {
            return;
        }
        context = checkContextIns(context);
        List<BookCatalog> catalogs = desc.getCatalogs();
        Integer lastIndex = desc.getLastReadIndex();
        lastIndex = lastIndex == null ? 0 : lastIndex;
        lastIndex = Math.min(lastIndex, catalogs.size() - 1);

        int reserveSize = 0;
        // maxSize covers the longer side: with 10 entries and last index 3 it is 7, so forward
        // steps reach 3..9 and backward steps 2..0.
        int maxSize = Math.max(lastIndex + reserveSize, catalogs.size() - lastIndex);
        for (int i = 0; i < maxSize; i++) {
            int index0 = lastIndex + i;
            if (index0 < catalogs.size()) {
                BookCatalog catalog = catalogs.get(index0);
                matchAndReplaceOfflineCatalog(context, catalog);
            }
            int index1 = lastIndex - i - 1;
            if (index1 >= 0) {
                BookCatalog catalog = catalogs.get(index1);
                matchAndReplaceOfflineCatalog(context, catalog);
            }
        }
    }

    private static void matchAndReplaceOfflineCatalog(Context context, BookCatalog catalog) {
        // Looks for an offline row of the same book that has a chapter and shares the title or
        // url, the two joined through orOperation.
        Predicate predicate = Predicate.where("BOOKID").eq(catalog.getBookId())//
                .and("OFFLINE").eq("1")//
                .and("HASOFFLINECHAPTER").eq("1")// 
                .orOperation(//
                        Predicate.where("TITLE").eq(catalog.getTitle())//
                                .or("URL").eq(catalog.getUrl()));
        List<? extends BookCatalog> list = template(context).findList(predicate,
                getBookCatalogType(catalog.getChannel()));
        // Without such a row, offline rows within 25 of the entry's index are tried instead, e.g.
        // 75..125 for entry 100.
        if (Lists.isNullOrEmpty(list)) {
            predicate = Predicate.where("BOOKID").eq(catalog.getBookId())//
                    .and("OFFLINE").eq("1")//
                    .and("HASOFFLINECHAPTER").eq("1")// 
                    .and("_INDEX").gte(catalog.getIndex() - 25)//
                    .and("_INDEX").lte(catalog.getIndex() + 25);//
            list = template(context).findList(predicate, getBookCatalogType(catalog.getChannel()));
        }
        // The first candidate with an equal url or a title WebUtils.same accepts supplies its id
        // and offline flags to the online entry.
        for (BookCatalog exist : list) {
            if (Objects.equals(exist.getUrl(), catalog.getUrl())
                    || WebUtils.same(exist.getTitle(), catalog.getTitle())) {
                if (exist.getHasOfflineChapter() == 1) {
                    copyOfflineFields(catalog, exist);
                }
                break;
            }
        }
    }

    public static String findLastOfflineCatalog(BookDesc desc, Context context) {
        // Label of the highest offline entry as a 1-based number and title: index 41 titled X
        // gives "42. X", a null title gives "42. ". Null when no offline row exists.
        if (desc == null) {
            return null;
        }
        context = checkContextIns(context);
        BookCatalog catalog = findOfflineCatalogEnd(desc, context);
        return catalog != null ? Strings.contact(catalog.getIndex() + 1, ". " + Strings.nullToEmpty(catalog.getTitle()))
                : null;
    }

    public static int[] getOfflineCatalogRange(BookDesc desc, Context context) {
        // Returns [from, to) of offline entries; {0, 0} means none.
        if (desc == null) {
            return new int[] { 0, 0 };
        }
        context = checkContextIns(context);
        BookCatalog start = findOfflineCatalogStart(desc, context);
        if (start == null) {
            return new int[] { 0, 0 };
        }
        int from = start.getIndex();
        // Catalog length comes from the loaded list, or from the count of stored online rows when
        // nothing is loaded.
        int catalogLen = Lists.isNullOrEmpty(desc.getCatalogs()) ? //
                (int) template(context).count(//
                        Predicate.where("bookId").eq(desc.getId()).//
                                and("offline").eq(0), getBookCatalogType(desc.getChannel()))
                : desc.getCatalogs().size();
        // to is the highest offline index plus one, capped by the catalog length but never below
        // from. Example: offline 10..59 with a 50-entry catalog gives [10, 50).
        catalogLen = Math.max(catalogLen, from);
        BookCatalog end = findOfflineCatalogEnd(desc, context);
        if (end == null) {
            return new int[] { 0, 0 };
        }
        int to = end.getIndex() + 1;
        to = Math.min(to, catalogLen);
        // A missing hasOffline flag is repaired from the range found.
        if (desc.getHasOffline() != 1) {
            desc.setHasOffline(1);
            desc.setOfflineSize(to - from);
            updateBookDescInclude(desc, context, "HASOFFLINE", "OFFLINESIZE");
        }
        return new int[] { from, to };
    }

    /**
     * 删除本书的缓存文件
     */
    public static void deleteOfflineData(BookDesc desc, Context context) {
        // clean catalogs
        template(context).delete(BookChapter.class, Predicate.where("bookId").eq(desc.getId()));
        // The statement above drops all chapter rows of the book; here only catalog rows with
        // offline 1 go, so the online catalog stays. The chapter directory is removed next.
        template(context).delete(BookCatalog.class,
                Predicate.where("bookId").eq(desc.getId()).and("offline").eq(1));
        // clean catalog path
        deleteChaptersFromSDCard(desc);
        // Offline state is reset in memory and in the database, so findOfflineCatalogPart and the
        // download range checks see no offline part.
        desc.setHasOffline(0);
        desc.setOfflineSize(0);
        desc.setLastReadOffline(0);
        updateBookDescInclude(desc, context, "HASOFFLINE", "OFFLINESIZE", "LASTREADOFFLINE");
    }

    private static void deleteChaptersFromSDCard(BookDesc desc) {
        deleteChaptersFromSDCard(desc.getId());
    }

    private static void deleteChaptersFromSDCard(String bookid) {
        // getChapterPathFromSDCard may create the directory and returns null when storage is
        // unavailable, in which case nothing is deleted.
        String path = getChapterPathFromSDCard(bookid);
        try {
            if (path != null) {
                File dir = new File(path);
                if (dir.exists()) {
                    try {
                        // The directory is removed with an rm -rf process; if starting or waiting
                        // for it throws, files directly inside it and then the directory are
                        // deleted one by one.
                        Runtime.getRuntime().exec(Strings.contact("rm -rf ", dir.getAbsolutePath())).waitFor();
                    } catch (Exception e) {
                        if (dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            for (File file : files) {
                                file.delete();
                            }
                        }
                        dir.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copyOfflineFields(BookCatalog to, BookCatalog from) {
        // Only the id and offline flags move across; url, title and index stay those of the online
        // entry, so it reads its chapter from the offline row but keeps its place in the catalog.
        to.setId(from.getId());
        to.setHasOfflineChapter(from.getHasOfflineChapter());
        to.setOffline(from.getOffline());
        to.setOfflineInSDCard(from.getOfflineInSDCard());
    }

    private static BookCatalog findOfflineCatalogStart(BookDesc desc, Context context) {
        // Lowest and highest offline rows by _INDEX; each query is limited to one row.
        return template(context).findOne(//
                Predicate.where("bookId").eq(desc.getId()).//
                        and("offline").eq(1).asc("_INDEX").//
                        limit(0, 1), getBookCatalogType(desc.getChannel()));
    }

    private static BookCatalog findOfflineCatalogEnd(BookDesc desc, Context context) {
        return template(context).findOne(//
                Predicate.where("bookId").eq(desc.getId()).//
                        and("offline").eq(1).desc("_INDEX").//
                        limit(0, 1), getBookCatalogType(desc.getChannel()));
    }

    private static CatalogPart findOfflineCatalogPart(BookDesc desc, Context context) {
        // Null when there are no offline rows; otherwise spans the lowest to the highest offline
        // entry without checking for gaps between them.
        context = checkContextIns(context);
        BookCatalog start = findOfflineCatalogStart(desc, context);
        if (start == null) {
            return null;
        }
        BookCatalog end = findOfflineCatalogEnd(desc, context);
        CatalogPart catalogPart = new CatalogPart(start, end);
        return catalogPart;
    }

    /**
     * 根据离线目录找到匹配的在线目录
     */
    private static CatalogPart matchOnlineCatalogPartFromOfflineCatalogPart(BookDesc desc, Context context) {
        // Offline indexes may differ from the current catalog, so both ends are re-matched; null
        // unless both are found.
        CatalogPart offlineCatalogPart = findOfflineCatalogPart(desc, context);
        if (offlineCatalogPart != null) {
            BookCatalog start = matchOnlieCatalogFromOfflineCatalog(desc, offlineCatalogPart.getStart());
            if (start != null) {
                BookCatalog end = matchOnlieCatalogFromOfflineCatalog(desc, offlineCatalogPart.getEnd());
                if (end != null) {
                    return new CatalogPart(start, end);
                }
            }
        }
        return null;
    }

    private static BookCatalog matchOnlieCatalogFromOfflineCatalog(BookDesc desc, BookCatalog catalog) {
        // Searches from the offline index, clamped to the last entry, forwards up to 50 entries,
        // then backwards up to 50, matching on equal url or same title. Example: offline index 400
        // in a 300-entry catalog checks 299, then 298 down to 249.
        List<BookCatalog> catalogs = desc.getCatalogs();
        if (!Lists.isNullOrEmpty(catalogs)) {
            int index = Math.min(catalog.getIndex(), catalogs.size() - 1);
            int end = Math.min(index + 50, catalogs.size() - 1);
            for (int i = index; i <= end; i++) {
                BookCatalog exists = catalogs.get(i);
                if (Objects.equals(exists.getUrl(), catalog.getUrl())
                        || WebUtils.same(exists.getTitle(), catalog.getTitle())) {
                    return exists;
                }
            }
            int start = Math.max(index - 50, 0);
            for (int i = index - 1; i >= start; i--) {
                BookCatalog exists = catalogs.get(i);
                if (Objects.equals(exists.getUrl(), catalog.getUrl())
                        || WebUtils.same(exists.getTitle(), catalog.getTitle())) {
                    return exists;
                }
            }
        }
        return null;
    }

    public static void updateBookOnline(BookDesc desc, Context context) throws BadNetworkException {
        // Refreshes one book from its source; LOCAL books are skipped.
        if (desc.isLocalBook()) {
            return;
        }
        context = checkContextIns(context);
        if (desc.getChannel() == BookChannel.MIXED) {
            mixed().updateBookDesc(Arrays.asList((MixedBookDesc) desc));
        } else if (desc.getChannel() == BookChannel.BAIDU) {
            // When the BAIDU flag newly turns on, the 12 newest stored online entries are compared
            // with the reported last chapter title; a match means the chapter is already known, so
            // the flag is cleared and the last title becomes the newest stored one.
            int oldHasUpdate = desc.getHasUpdated();
            baidu().updateBookDesc((BaiduBookDesc) desc);
            if (oldHasUpdate == 0 && desc.getHasUpdated() == 1) {
                List<BaiduBookCatalog> catalogs = template(context).findList(//
                        Predicate.where("bookId").eq(desc.getId())//
                                .and("offline").eq(0)//
                                .desc("_INDEX").limit(0, 12), BaiduBookCatalog.class);
                if (!Lists.isNullOrEmpty(catalogs)) {
                    boolean noUpdateFlag = false;
                    for (BaiduBookCatalog cata0 : catalogs) {
                        if (WebUtils.same(cata0.getTitle(), desc.getLastChapterTitle())) {
                            noUpdateFlag = true;
                            break;
                        }
                    }
                    if (noUpdateFlag) {
                        desc.setLastChapterTitle(catalogs.get(0).getTitle());
                        desc.setHasUpdated(0);
                    }
                }
            }
        } else if (desc.getChannel() == BookChannel.FENNELIN) {
            fennelin().updateBookDesc((FennelinBookDesc) desc);
        } else if (desc.getChannel() == BookChannel.SOGOU) {
            sogou().updateBookDesc((SogouBookDesc) desc);
            // clean and save catalogs
            if (desc.getHasUpdated() == 1) {
                // A SOGOU update replaces the stored online rows with the catalog the update
                // brought.
                cleanAndSaveCatalogs(desc, context, null);
            }
        }
        // Update time and the listed columns are saved only when the book is marked updated and no
        // noUpdateFlag property was set; all properties are cleared at the end either way.
        if (desc.getHasUpdated() == 1 && desc.getProperty("noUpdateFlag") == null) {
            // MIXED books take the parsed source update time, falling back to now when parsing
            // gives 0; other channels use now.
            if (desc.getChannel() != BookChannel.MIXED) {
                desc.setLastUpdateTime(System.currentTimeMillis());
            } else {
                long time = DateUtils.parseYmdThmsSZ(((MixedBookDesc) desc).getUpdateTime());
                desc.setLastUpdateTime(time != 0 ? time : System.currentTimeMillis());
            }
            updateBookDescInclude(desc, context, "LASTCHAPTERTITLE", "LASTCHAPTERURL", "DESC", "STATUS",
                    "IMAGEURL", "TYPE", "HASUPDATED", "NID", "LASTUPDATETIME", "CHAPTERSCOUNT");
        }
        desc.clearProperties();
    }

    public static synchronized void updateBookOnline(List<BookDesc> descs, Context context)
            throws BadNetworkException {
        // Synchronized, so only one batch refresh runs at a time. MIXED books are refreshed in one
        // catcher call and save only title, flag and time; other non-local books go through the
        // single-book method in parallel.
        final Context appContext = checkContextIns(context);
        List<MixedBookDesc> mixedDescs = Lists.newArrayList();
        List<BookDesc> normalDescs = Lists.newArrayList();
        for (BookDesc desc : descs) {
            if (desc.isLocalBook()) {
                continue;
            }
            if (desc.getChannel() == BookChannel.MIXED) {
                mixedDescs.add((MixedBookDesc) desc);
            } else {
                normalDescs.add(desc);
            }
        }
        if (!Lists.isNullOrEmpty(mixedDescs)) {
            mixed().updateBookDesc(mixedDescs);
            for (MixedBookDesc desc : mixedDescs) {
                if (desc.getHasUpdated() == 1) {
                    long time = DateUtils.parseYmdThmsSZ(desc.getUpdateTime());
                    time = time == 0 ? System.currentTimeMillis() : time;
                    desc.setLastUpdateTime(time);
                    updateBookDescInclude(desc, appContext, "LASTCHAPTERTITLE", "HASUPDATED", "LASTUPDATETIME");
                }
            }
        }
        if (!Lists.isNullOrEmpty(normalDescs)) {
            // normalDescs is non-empty here, so the pool gets at least one thread whenever
            // UPDATE_THREADSIZE is positive.
            int size = Math.min(Constants.UPDATE_THREADSIZE, normalDescs.size());
            ExecutorService pool = Executors.newFixedThreadPool(size);
            final CountDownLatch latch = new CountDownLatch(normalDescs.size());
            try {
                for (BookDesc bookDesc : normalDescs) {
                    final BookDesc desc = bookDesc;
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateBookOnline(desc, appContext);
                            } catch (BadNetworkException e) {
                                e.printStackTrace();
                            } finally {
                                // Counted down in finally so a failing book cannot leave await
                                // blocked; network errors are printed and the book skipped.
                                latch.countDown();
                            }
                        }
                    });
                }
            } finally {
                pool.shutdown();
            }
            try {
                // Blocks until every book has been processed.
                latch.await();
            } catch (InterruptedException e) {
                e.fillInStackTrace();
            }
        }
    }

    /**
     * 更新书籍描述
     */
    private static void updateBookDescExclude(BookDesc bookDesc, Context context, String... exclude) {
        // Writes every column except the named ones, matched on ID.
        template(context).update(bookDesc, Predicate.where("ID").eq(bookDesc.getId()).exclude(exclude));
    }

    private static void updateBookDescInclude(BookDesc bookDesc, Context context, String... include) {
        // Writes only the named columns, matched on ID, so unrelated columns in the row keep their
        // stored values.
        template(context).update(bookDesc, Predicate.where("ID").eq(bookDesc.getId()).include(include));
    }

    /**
     * 获取目录对应的章节，优先读取离线章节
     */
    public static BookChapter catchChapter(BookDesc desc, BookCatalog cata, Context context) {
        // Returns null for a null entry and otherwise always returns a chapter or throws.
        if (cata == null) {
            return null;
        }
        context = checkContextIns(context);
        if (cata.getOffline() == 1) {
            Predicate predicate = Predicate.where("bookId").eq(cata.getBookId())//
                    .and("catalogId").eq(cata.getId());
            BookChapter chapter = null;
            // Offline entries read the chapter file first when it was stored on external storage,
            // then the database row; if neither exists the chapter is fetched online, and a
            // network failure yields a placeholder chapter.
            if (cata.getOfflineInSDCard() == 1) {
                chapter = findChapterFromSDCard(getChapterPathFromSDCard(desc), cata);
            }
            if (chapter == null) {
                chapter = template(context).findOne(predicate, getBookChapterType(cata.getChannel()));
            }
            if (chapter != null) {
                // The chapter is linked to the entry and its neighbours so next and previous
                // navigation continue from it.
                chapter.setCatalog(cata);
                chapter.setPrevCatalog(cata.getPrevCatalog());
                chapter.setNextCatalog(cata.getNextCatalog());
            } else {
                try {
                    // offline error chapter try to load online
                    chapter = catchChapterOnline(cata, context);
                } catch (BadNetworkException e) {
                    chapter = makeOfflineErrorChapter(cata);
                }
            }
            return chapter;
        } else {
            // An online entry first tries to adopt a matching offline copy; if that makes it
            // offline, one more call reads the offline branch, otherwise the chapter is fetched
            // online and network errors propagate.
            if (context != null) {
                matchAndReplaceOfflineCatalog(context, cata);
                if (cata.getOffline() == 1) {
                    return catchChapter(desc, cata, context);
                }
            }
            return catchChapterOnline(cata, context);
        }
    }

    /**
     * 捕获章节
     */
    private static BookChapter catchChapterOnline(BookCatalog cata, Context context) {
        context = checkContextIns(context);
        BookChapter chapter = null;
        // Dispatches to the catcher of the entry's channel; a LOCAL entry gives null.
        if (cata.getChannel() == BookChannel.MIXED) {
            chapter = mixed().catchChapter((MixedBookCatalog) cata);
        } else if (cata.getChannel() == BookChannel.BAIDU) {
            chapter = baidu().catchChapter((BaiduBookCatalog) cata);
        } else if (cata.getChannel() == BookChannel.FENNELIN) {
            FennelinBookCatalog cata1 = (FennelinBookCatalog) cata;
            FennelinBookChapter fennelinChapter = fennelin().catchChapter(cata1);
            chapter = fennelinChapter;
            // A FENNELIN entry with both sort values set (not "0") and a url is returned as
            // fetched.
            if (!Objects.equals(cata1.getSt(), "0") && !Objects.equals(cata1.getGst(), "0")//
                    && !Strings.isNullOrEmpty(cata1.getUrl())) {
                return chapter;
            }
            String content = Strings.nullToEmpty(fennelinChapter.getContent());
            // A reply under 100 characters containing one of the three error phrases (wrong
            // parameter, cannot convert, conversion failed) is treated as incomplete source data:
            // missing st and gst come from the reply's sort values, nid and a re-encoded url are
            // taken from it, the entry row is saved, and the chapter is fetched once more.
            if (content.length() < 100 && (content.indexOf("参数不正确") >= 0 //
                    || content.indexOf("无法进行转换") >= 0 //
                    || content.indexOf("转换失败") >= 0)) {
                String gst = Objects.equals(cata1.getGst(), "0") ? fennelinChapter.getGsort() : cata1.getGst();
                cata1.setGst(gst);
                String st = Objects.equals(cata1.getSt(), "0") ? fennelinChapter.getSort() : cata1.getSt();
                cata1.setSt(st);
                // Decoding before encoding keeps an already encoded url from being encoded twice.
                String url = WebUtils.urlEncoder(WebUtils.urlDecoder(fennelinChapter.getUrl()));
                cata1.setNid(fennelinChapter.getNid());
                cata1.setUrl(url);
                template(context).update(cata1, Predicate.where("ID").eq(cata1.getId()));

                return fennelin().catchChapter(cata1);
            }
        } else if (cata.getChannel() == BookChannel.SOGOU) {
            chapter = sogou().catchChapter((SogouBookCatalog) cata);
        }
        return chapter;
    }

    private static BookChapter makeOfflineErrorChapter(BookCatalog cata) {
        // Builds a placeholder chapter of the channel's type whose content is the title, a newline
        // and CHAPTER_NETWORK_ERROR_INFO passed through formatHtmlToText; LOCAL entries give null.
        BookChapter chapter = null;
        if (cata.getChannel() == BookChannel.MIXED) {
            MixedBookCatalog cata1 = (MixedBookCatalog) cata;
            String content = WebUtils.formatHtmlToText(Strings.contact(cata1.getTitle(), "\n",
                    Constants.CHAPTER_NETWORK_ERROR_INFO));
            chapter = new MixedBookChapter(cata1.getTitle(), content, cata1);
        } else if (cata.getChannel() == BookChannel.BAIDU) {
            BaiduBookCatalog cata1 = (BaiduBookCatalog) cata;
            String content = WebUtils.formatHtmlToText(Strings.contact(cata1.getTitle(), "\n",
                    Constants.CHAPTER_NETWORK_ERROR_INFO));
            chapter = new BaiduBookChapter(cata1.getBaseUrl(), cata1.getUrl(), cata1.getTitle(), null, content, cata1);
        } else if (cata.getChannel() == BookChannel.FENNELIN) {
            FennelinBookCatalog cata1 = (FennelinBookCatalog) cata;
            String content = WebUtils.formatHtmlToText(Strings.contact(cata1.getTitle(), "\n",
                    Constants.CHAPTER_NETWORK_ERROR_INFO));
            chapter = new FennelinBookChapter(content, cata1.getGid(), cata1.getSt(), cata1.getNid(), cata1.getTitle(),
                    null, null, //
                    WebUtils.urlDecoder(cata1.getUrl()), null, //
                    null, null, cata1.getGst(), cata1);
        } else if (cata.getChannel() == BookChannel.SOGOU) {
            SogouBookCatalog cata1 = (SogouBookCatalog) cata;
            String content = WebUtils.formatHtmlToText(Strings.contact(cata.getTitle(), "\n",
                    Constants.CHAPTER_NETWORK_ERROR_INFO));
            chapter = new SogouBookChapter(cata.getUrl(), content, cata1);
        } else {
            return null;
        }
        // The parse-error flag marks the placeholder, and saveLastReadPosition copies it to the
        // book.
        chapter.setParseError(true);
        return chapter;
    }

    /**-------------------------重试捕获章节-----------------------------**/
    static BookChapter catchChapterWithRetry(final BookCatalog cata,//
            final int tryCount, Context context) throws BadNetworkException {
        // Retries recursively on any exception with no delay: tryCount 3 allows three attempts,
        // and the last failure is wrapped in BadNetworkException; tryCount 1 or less allows one.
        try {
            return catchChapterOnline(cata, context);
        } catch (Exception e) {
            if (tryCount <= 1) {
                throw new BadNetworkException(e);
            }
        }
        return catchChapterWithRetry(cata, tryCount - 1, context);
    }

    /************************************** 下一个章节 上一个章节 *********************************************/
    /**
     * 获取给定目录的上一个章节
     */
    public static BookChapter prevChapter(BookDesc desc, BookCatalog cata, Context context) {
        // Follows the previous link from rebuildCatalogRela; null for a null entry, at the first
        // entry, or when links were never built.
        BookChapter chapter = null;
        if (cata != null) {
            context = checkContextIns(context);
            BookCatalog prevCata = cata.getPrevCatalog();
            if (prevCata != null) {
                chapter = catchChapter(desc, prevCata, context);
            }
        }
        return chapter;
    }

    public static BookChapter prevChapter(BookDesc desc, BookChapter currentChapter, Context context) {
        if (currentChapter == null) {
            return null;
        }
        context = checkContextIns(context);
        return prevChapter(desc, currentChapter.getCatalog(), context);
    }

    /**
     * 获取给定目录的下一个章节
     */
    public static BookChapter nextChapter(BookDesc desc, BookCatalog cata, Context context) {
        // Follows the next link the same way; null at the last entry or without links.
        BookChapter chapter = null;
        if (cata != null) {
            context = checkContextIns(context);
            BookCatalog nextCata = cata.getNextCatalog();
            if (nextCata == null) {
                if (desc != null && cata.getOffline() == 1) {
                }
            }
            if (nextCata != null) {
                chapter = catchChapter(desc, nextCata, context);
            }
        }
        return chapter;
    }

    public static BookChapter nextChapter(BookDesc desc, BookChapter currentChapter, Context context) {
        if (currentChapter == null) {
            return null;
        }
        context = checkContextIns(context);
        return nextChapter(desc, currentChapter.getCatalog(), context);
    }

    /************************************** 搜索结果过滤 *********************************************/
    /**
     * 根据后台配置的过滤条件进行过滤，读取过滤条件失败时不过滤
     */
    private static void filter(List<SearchResult> list) {
        // Loads the filter once. With a cached ETag the server is asked whether the config
        // changed, and an unchanged config with a cached body is used without downloading;
        // otherwise the body is fetched, cached with its ETag and modify time, and parsed.
        if (filter == null) {
            try {
                HttpETagInfo eTagInfo = getFilterCacheETag();
                String response;
                if (!Strings.isNullOrEmpty(eTagInfo.geteTag())
                        && Https.notModify(Constants.CONFIG_FILTER_URL, Strings.EMPTY, eTagInfo.geteTag(),
                                eTagInfo.getLastModifyTime())) {
                    // An empty cached body falls through to a full download even when the server
                    // reports no change.
                    response = getFilterCacheBody();
                    if (!Strings.isNullOrEmpty(response)) {
                        filter = new SearchFilter(response);
                        filter.doFilter(list);
                        return;
                    }
                }
                // A network error here leaves the list unfiltered and filter null, so the next
                // search retries.
                HttpResponse httpResponse = Https.doGetWithResponse(Constants.CONFIG_FILTER_URL, Strings.EMPTY);
                response = httpResponse.getBody();
                saveFilterCache(new HttpETagInfo(response, httpResponse.getLastModifyTime(), httpResponse.geteTag()));
                filter = new SearchFilter(response);
            } catch (BadNetworkException e) {
                e.printStackTrace();
                return;
            }
        }
        filter.doFilter(list);
    }

    private static HttpETagInfo getFilterCacheETag() {
        // All filter cache values live in the "filter_cache" preferences opened with mode 0; the
        // returned info has no body, which getFilterCacheBody reads separately.
        SharedPreferences sp = AppInfo.getContext().getSharedPreferences("filter_cache", 0);
        String eTag = sp.getString("eTag", null);
        long lastModifyTime = sp.getLong("lastModifyTime", 0);
        return new HttpETagInfo(null, lastModifyTime, eTag);
    }

    private static String getFilterCacheBody() {
        SharedPreferences sp = AppInfo.getContext().getSharedPreferences("filter_cache", 0);
        return sp.getString("body", null);
    }

    private static void saveFilterCache(HttpETagInfo eTagInfo) {
        SharedPreferences sp = AppInfo.getContext().getSharedPreferences("filter_cache", 0);
        // commit writes synchronously, so the cache is stored before the filter is built.
        sp.edit().putString("eTag", eTagInfo.geteTag())//
                .putLong("lastModifyTime", eTagInfo.getLastModifyTime())//
                .putString("body", eTagInfo.getBody())//
                .commit();
    }

    /***************************************** 工具方法 *****************************************/
    /**
     * 获取数据库模板
     */
    public static SQLiteTemplate template(Context context) {
        // Every database access in this class goes through here with the same name, version and
        // SQL. A null context is passed on unchanged, so public entry points first replace it
        // through checkContextIns.
        Context appContext = context;
        SQLiteTemplate template = SQLiteTemplate.getInstance(appContext, DATABASE_NAME, DATABASE_VERSION,
                Constants.CREATE_SQLS, Constants.UPGRADE_SQLS);
        return template;
    }

    public static void closeDatabase() {
        SQLiteTemplate.closeAll();
    }

    private static Context checkContextIns(Context context) {
        // A null context falls back to the application context from AppInfo.
        return context == null ? AppInfo.getContext() : context;
    }

    /**
     * 记录书籍最近一次操作时间
     */
    public static boolean recordBookOper(BookDesc desc, Context context) {
        if (desc == null) {
            return false;
        }
        context = checkContextIns(context);
        // lastOperTime is what moveLastReadBookToTop uses to bring this book forward on the shelf.
        desc.setLastOperTime(System.currentTimeMillis());
        try {
            updateBookDescInclude(desc, context, "LASTOPERTIME");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void refreshBook(BookDesc desc, Context context) {
        if (desc == null) {
            return;
        }
        // Copies the stored state of the row with desc's id onto desc, plus baseUrl for BAIDU and
        // nid and isHot for FENNELIN; nothing changes if no row exists.
        BookDesc exists = findBookInStoreById(desc.getId(), desc.getChannel(), context);
        if (exists == null) {
            return;
        }
        copyCommonProperties(desc, exists);
        if (desc.getChannel() == BookChannel.MIXED) {
        } else if (desc.getChannel() == BookChannel.BAIDU) {
            BaiduBookDesc baiduDesc = (BaiduBookDesc) desc;
            baiduDesc.setBaseUrl(((BaiduBookDesc) exists).getBaseUrl());
        } else if (desc.getChannel() == BookChannel.FENNELIN) {
            FennelinBookDesc fennelinDesc = (FennelinBookDesc) desc;
            fennelinDesc.setNid(((FennelinBookDesc) exists).getNid());
            fennelinDesc.setIsHot(((FennelinBookDesc) exists).getIsHot());
        } else if (desc.getChannel() == BookChannel.SOGOU) {
        }
    }

    /**
     * 从库中刷新目录的来源信息
     */
    public static void refreshCatalog(BookCatalog cata, Context context) {
        // Reloads the entry's url and source ids (cid for BAIDU, st and nid for FENNELIN) from its
        // row, replacing unsaved in-memory source changes.
        BookCatalog exists = template(context).findOne(Predicate.where("ID").eq(cata.getId()),
                getBookCatalogType(cata.getChannel()));
        cata.setUrl(exists.getUrl());
        if (cata.getChannel() == BookChannel.BAIDU) {
            ((BaiduBookCatalog) cata).setCid(((BaiduBookCatalog) exists).getCid());
        } else if (cata.getChannel() == BookChannel.FENNELIN) {
            FennelinBookCatalog fennelinCata = (FennelinBookCatalog) cata;
            FennelinBookCatalog fennelinExists = (FennelinBookCatalog) exists;
            fennelinCata.setSt(fennelinExists.getSt());
            fennelinCata.setNid(fennelinExists.getNid());
        }
    }

    private static void copyCommonProperties(BookDesc desc, BookDesc exists) {
        desc.setAuthor(exists.getAuthor());
        desc.setBookName(exists.getBookName());
        desc.setCreateTime(exists.getCreateTime());
        desc.setDesc(exists.getDesc());
        desc.setGid(exists.getGid());
        desc.setHasOffline(exists.getHasOffline());
        desc.setHasUpdated(exists.getHasUpdated());
        desc.setLastUpdateTime(exists.getLastUpdateTime());
        desc.setImageUrl(exists.getImageUrl());
        desc.setIsStore(exists.getIsStore());
        desc.setIsTop(exists.getIsTop());
        desc.setLastChapterTitle(exists.getLastChapterTitle());
        desc.setLastChapterUrl(exists.getLastChapterUrl());
        desc.setLastOperTime(exists.getLastOperTime());
        desc.setLastReadContent(exists.getLastReadContent());
        desc.setLastReadIndex(exists.getLastReadIndex());
        desc.setLastReadOffline(exists.getLastReadOffline());
        desc.setLastReadPosition(exists.getLastReadPosition());
        desc.setLastReadTitle(exists.getLastReadTitle());
        desc.setLastReadUrl(exists.getLastReadUrl());
        desc.setLastReadIsParseError(exists.getLastReadIsParseError());
        desc.setOfflineSize(exists.getOfflineSize());
        desc.setStatus(exists.getStatus());
        desc.setType(exists.getType());
        desc.setKeepDurationTime(exists.getKeepDurationTime());
        desc.setKeepExpireTime(exists.getKeepExpireTime());
        desc.setKeepPutTime(exists.getKeepPutTime());
        desc.setChaptersCount(exists.getChaptersCount());
    }

    /**
     * 更新书籍是否置顶
     */
    public static boolean setBookTop(BookDesc desc, boolean isTop, Context context) {
        if (desc == null) {
            return false;
        }
        context = checkContextIns(context);
        // lastOperTime is stamped too, so pinning also makes the book the most recently operated
        // one.
        desc.setIsTop(isTop ? 1 : 0);
        desc.setLastOperTime(System.currentTimeMillis());
        try {
            updateBookDescInclude(desc, context, "ISTOP", "LASTOPERTIME");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static BaiduBookCatcher baidu() {
        return BookCatcherFactory.createBaiduBookCatcher();
    }

    static MixedBookCatcher mixed() {
        return BookCatcherFactory.createMixedBookCatcher(USER_AGENT);
    }

    static FennelinBookCatcher fennelin() {
        return BookCatcherFactory.createFennelinBookCatcher();
    }

    private static SogouBookCatcher sogou() {
        return BookCatcherFactory.createSogouBookCatcher(getSogouUserAgent());
    }

    private static Class<? extends BookChapter> getBookChapterType(BookChannel channel) {
        // Any channel other than MIXED, BAIDU and SOGOU, LOCAL included, maps to the FENNELIN
        // chapter class.
        return channel == BookChannel.MIXED ? MixedBookChapter.class //
                : channel == BookChannel.BAIDU ? BaiduBookChapter.class //
                        : channel == BookChannel.SOGOU ? SogouBookChapter.class : FennelinBookChapter.class;
    }

    public static Class<? extends BookDesc> getBookDescType(BookChannel channel) {
        // Unmatched channels, null included, map to LocalBookDesc.
        return channel == BookChannel.MIXED ? MixedBookDesc.class //
                : channel == BookChannel.BAIDU ? BaiduBookDesc.class //
                        : channel == BookChannel.FENNELIN ? FennelinBookDesc.class //
                                : channel == BookChannel.SOGOU ? SogouBookDesc.class : LocalBookDesc.class;
    }

    private static Class<? extends BookCatalog> getBookCatalogType(BookChannel channel) {
        return channel == BookChannel.MIXED ? MixedBookCatalog.class //
                : channel == BookChannel.BAIDU ? BaiduBookCatalog.class //
                        : channel == BookChannel.FENNELIN ? FennelinBookCatalog.class //
                                : channel == BookChannel.SOGOU ? SogouBookCatalog.class : LocalBookCatalog.class;
    }

    /**
     * 检查相应书籍是否有更新
     */
    public static List<BookDesc> catchBookDesc(List<String> gids, final BookChannel channel) {
        List<BookDesc> books;
        // Fetches descriptions for many ids of one channel in parallel; found books are added
        // under the list's own lock in completion order, not input order.
        if (gids == null) {
            books = Collections.emptyList();
        } else {
            books = Lists.newArrayList();
            // At least one thread, so an empty id list does not make newFixedThreadPool fail.
            int size = Math.max(1, Math.min(Constants.UPDATE_THREADSIZE, gids.size()));
            ExecutorService pool = Executors.newFixedThreadPool(size);
            final CountDownLatch latch = new CountDownLatch(gids.size());
            try {
                for (String gid : gids) {
                    final String g = gid;
                    final List<BookDesc> _books = books;
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A search-result stub is built from each id; an unknown channel
                                // gives null, which catchBookDesc turns into nothing added.
                                SearchResult desc = channel == BookChannel.MIXED ? new MixedSearchResult(g, null, null, null, null, null)//
                                        : channel == BookChannel.BAIDU ? new BaiduSearchResult(g) //
                                                : channel == BookChannel.FENNELIN ? new FennelinSearchResult(null, null, g)//
                                                        : channel == BookChannel.SOGOU ? new SogouSearchResult(
                                                                Constants.SOGOU_BOOK_DETAIL_URL + g) : null;
                                // The null context becomes the application context inside, so
                                // books already in the database are also updated there.
                                BookDesc book = catchBookDesc(desc, null);
                                if (book != null) {
                                    synchronized (_books) {
                                        _books.add(book);
                                    }
                                }
                            } finally {
                                // Counted down in finally so an exception in one task cannot keep
                                // await blocked.
                                latch.countDown();
                            }
                        }
                    });
                }
            } finally {
                pool.shutdown();
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.fillInStackTrace();
            }
        }
        return books;
    }

    /**
     * 获取网络书籍描述，已收藏的书同时更新到库
     */
    public static BookDesc catchBookDesc(SearchResult result, Context context) {
        if (result == null) {
            return null;
        }
        // Fetches the description from the result's channel and sets its last update time from the
        // source, falling back to now when parsing gives 0.
        BookDesc desc = null;
        context = checkContextIns(context);
        if (result.getChannel() == BookChannel.MIXED) {
            desc = mixed().catchBookDesc((MixedSearchResult) result);
            if (desc != null) {
                long time = DateUtils.parseYmdThmsSZ(((MixedBookDesc) desc).getUpdateTime());
                desc.setLastUpdateTime(time != 0 ? time : System.currentTimeMillis());
            }
        } else if (result.getChannel() == BookChannel.BAIDU) {
            desc = baidu().catchBookDesc((BaiduSearchResult) result, false);
            if (desc != null) {
                // Three zeros are appended before parsing, multiplying the numeric string by 1000.
                long time = DateUtils.parseFromLongString(Strings.contact(((BaiduBookDesc) desc)
                        .getLastChapterUpdateTime(), "000"));
                desc.setLastUpdateTime(time != 0 ? time : System.currentTimeMillis());
            }
        } else if (result.getChannel() == BookChannel.FENNELIN) {
            FennelinSearchResult fennelin = (FennelinSearchResult) result;
            desc = fennelin().catchBookDesc(fennelin);
            if (desc != null) {
                long time = DateUtils.parseFromLongString(fennelin.getIntime());
                desc.setLastUpdateTime(time != 0 ? time : System.currentTimeMillis());
            }
        } else if (result.getChannel() == BookChannel.SOGOU) {
            SogouSearchResult sogou = (SogouSearchResult) result;
            desc = sogou().catchBookDesc(sogou);
            if (desc != null) {
                desc.setLastUpdateTime(System.currentTimeMillis());
            }
        }
        // If a row with the same gid and channel exists, that row is updated and returned instead
        // of the fetched object.
        if (desc != null && context != null) {
            // check if exists
            BookDesc book = findIfExists(desc, context);
            if (book != null) {
                // SOGOU detects changes by chapter count and then replaces the stored catalog
                // rows; other channels compare the last chapter title through WebUtils.same.
                if (desc.getChannel() == BookChannel.SOGOU
                        && !Objects.equals(desc.getChaptersCount(), book.getChaptersCount())) {
                    book.setHasUpdated(1);
                    book.setLastUpdateTime(desc.getLastUpdateTime());
                    cleanAndSaveCatalogs(desc, context, null);
                } else {
                    if (!WebUtils.same(book.getLastChapterTitle(), desc.getLastChapterTitle())) {
                        book.setHasUpdated(1);
                        book.setLastUpdateTime(desc.getLastUpdateTime());
                    }
                }
                // Fields chosen by BookUtils.copyUpdatedFields are copied onto the stored row,
                // which keeps its own id and reading state, and the listed columns are saved.
                BookUtils.copyUpdatedFields(book, desc);
                updateBookDescInclude(book, context, "LASTCHAPTERTITLE", "LASTCHAPTERURL", "DESC", "STATUS",
                        "IMAGEURL", "TYPE", "HASUPDATED", "LASTUPDATETIME", "CHAPTERSCOUNT");
                return book;
            } else {
                // An unknown SOGOU book is saved as a temporary row together with its catalog.
                if (desc.getChannel() == BookChannel.SOGOU) {
                    // save book and catalog as temp
                    saveBookAsTemp(desc, context);
                    cleanAndSaveCatalogs(desc, context, null);
                }
            }
        }
        return desc;

    }

    /**
     * 加载书籍目录的具体来源
     * 
     * @throws BadNetworkException
     */
    public static List<BookSource> catchBookSource(BookDesc desc, BookCatalog catalog) throws BadNetworkException {
        // Alternative sources for an entry: MIXED sources are per book, BAIDU and FENNELIN per
        // entry (FENNELIN page 1), and SOGOU gives an empty list.
        List<BookSource> sources = Lists.newArrayList();
        if (desc.getChannel() == BookChannel.MIXED) {
            sources.addAll(mixed().catchBookSource((MixedBookDesc) desc));
        } else if (desc.getChannel() == BookChannel.BAIDU) {
            sources.addAll(baidu().catchBookSource((BaiduBookDesc) desc, (BaiduBookCatalog) catalog));
        } else if (desc.getChannel() == BookChannel.FENNELIN) {
            sources.addAll(fennelin().catchBookSource((FennelinBookDesc) desc, (FennelinBookCatalog) catalog, 1));
        } else if (desc.getChannel() == BookChannel.SOGOU) {
            // no sources
        }
        return sources;
    }

    public static void changeBookSource(BookDesc desc, BookCatalog cata, BookSource source, Context context) {
        // Choosing the source already in use does nothing.
        if (desc == null || source.getIsCurrentChoose() == 1) {
            return;
        }
        if (desc.getChannel() == BookChannel.MIXED) {
            MixedBookDesc mixedDesc = (MixedBookDesc) desc;
            mixedDesc.setSourceId(source.getId());
            // MIXED switches the whole book: the new source id is saved and the stored catalog
            // ETag and modify time are cleared with it.
            mixedDesc.setCatalogETag(null);
            mixedDesc.setCatalogModifyTime(0L);
            updateBookDescInclude(mixedDesc, context, "SOURCEID", "CATALOGETAG", "CATALOGMODIFYTIME");
        } else if (desc.getChannel() == BookChannel.BAIDU) {
            BaiduBookSource baiduBookSource = (BaiduBookSource) source;
            BaiduBookCatalog baiduCata = (BaiduBookCatalog) cata;
            // BAIDU and FENNELIN only rewrite this entry's url and source ids and save that row.
            baiduCata.setUrl(baiduBookSource.getUrl());
            baiduCata.setCid(baiduBookSource.getCid());
            template(context).update(baiduCata, Predicate.where("ID").eq(baiduCata.getId()));
        } else if (desc.getChannel() == BookChannel.FENNELIN) {
            FennelinBookSource fennelinSource = (FennelinBookSource) source;
            FennelinBookCatalog fennelinCata = (FennelinBookCatalog) cata;
            fennelinCata.setSt(fennelinSource.getSort());
            fennelinCata.setNid(fennelinSource.getNid());
            fennelinCata.setUrl(fennelinSource.getUrl());
            template(context).update(fennelinCata, Predicate.where("ID").eq(fennelinCata.getId()));
        }
    }

    public static BookChapter convertBookMark2Chapter(BookDesc desc, BookMark mark) {
        // Rebuilds a chapter from a bookmark's saved text and position, typed by channel; anything
        // not MIXED, BAIDU or SOGOU gets the FENNELIN type.
        BookChapter chapter = desc.getChannel() == BookChannel.MIXED ? new MixedBookChapter()
                : desc.getChannel() == BookChannel.BAIDU ? new BaiduBookChapter()
                        : desc.getChannel() == BookChannel.SOGOU ? new SogouBookChapter() : new FennelinBookChapter();
        chapter.setTitle(mark.getTitle());
        chapter.setContent(mark.getContent());
        chapter.setLastReadPosition(mark.getPosition());
        chapter.setUrl(mark.getUrl());
        chapter.setBookId(mark.getBookId());
        List<BookCatalog> catalogs = desc.getCatalogs();
        if (!Lists.isNullOrEmpty(catalogs)) {
            // The mark's index is clamped to the last loaded entry, which supplies the links and
            // catalog id; without a loaded catalog a message is printed and the chapter has no
            // entry.
            BookCatalog catalog0 = catalogs.get(Math.min(mark.getIndex(), catalogs.size() - 1));
            if (catalog0 != null) {
                chapter.setPrevCatalog(catalog0.getPrevCatalog());
                chapter.setNextCatalog(catalog0.getNextCatalog());
                chapter.setCatalog(catalog0);
                chapter.setCatalogId(catalog0.getId());
            }
        } else {
            System.out.println("尚未加载目录！");
        }
        return chapter;
    }

    /************************************** 书签 *********************************************/
    /**
     * 保存书签，同一章节同一位置的书签会被更新
     */
    public static synchronized void saveBookMark(BookDesc desc, BookChapter chapter, int position, Context context) {
        // Synchronized so two saves of the same spot cannot both insert; chapters without an entry
        // are ignored.
        if (chapter == null || chapter.getCatalog() == null) {
            return;
        }
        context = checkContextIns(context);
        BookCatalog cata = chapter.getCatalog();
        BookMark exists = template(context).findOne(//
                Predicate.where("BOOKID").eq(chapter.getBookId())//
                        .and("_INDEX").eq(cata.getIndex())//
                        .and("POSITION").eq(position), BookMark.class);
        // A mark at the same book, index and position is updated in place with a new time and
        // summary; otherwise a new mark is inserted.
        if (exists == null) {
            BookMark mark = new BookMark();
            mark.generateId();
            setBookMarkProperties(mark, chapter, cata, position);
            template(context).insert(mark);
        } else {
            setBookMarkProperties(exists, chapter, cata, position);
            template(context).update(exists, Predicate.where("ID").eq(exists.getId()));
        }
    }

    private static void setBookMarkProperties(BookMark mark, BookChapter chapter, BookCatalog cata, int position) {
        mark.setTime(System.currentTimeMillis());
        mark.setBookId(chapter.getBookId());
        mark.setIndex(cata.getIndex());
        mark.setPosition(position);
        mark.setTitle(cata.getTitle());
        mark.setUrl(cata.getUrl());
        String content = chapter.getContent();
        // The summary regex skips exactly position characters, then spaces including full-width
        // ones, and captures up to 50 characters. Example: position 4 in "abcd  efgh" gives
        // "efgh".
        if (!Strings.isNullOrEmpty(content)) {
            // take up to 50 characters after the marked position as the summary
            Matcher matcher = Pattern.compile(Strings.contact("[\\S\\s]{", Integer.valueOf(position),
                    "}[\\s \u3000]*([\\S\\s]{1,50})")).matcher(content);
            // Content no longer than position does not match, so the mark keeps its previous
            // content.
            if (matcher.find()) {
                String summary = matcher.group(1);
                if (!Strings.isNullOrEmpty(summary)) {
                    // All whitespace, full-width spaces and line breaks are removed from the
                    // summary.
                    mark.setContent(summary.replaceAll("[\\s\u3000\\n\\r]", ""));
                }
            }
        }
    }

    public static void deleteBookMark(BookMark mark, Context context) {
        context = checkContextIns(context);
        template(context).delete(BookMark.class, Predicate.where("ID").eq(mark.getId()));
    }

    /**
     * 按时间降序查找书签
     */
    public static List<BookMark> findBookMarkList(BookDesc desc, Context context) {
        context = checkContextIns(context);
        return template(context).findList(Predicate.where("BOOKID").eq(desc.getId()).desc("TIME"), BookMark.class);
    }

    public static int[] findBookMarkIndexs(BookDesc desc, Context context) {
        List<BookMark> marks = findBookMarkList(desc, context);
        // Indexes in the same newest-first order, repeated when one chapter has several marks.
        int[] indexs = new int[marks.size()];
        for (int i = 0; i < marks.size(); i++) {
            indexs[i] = marks.get(i).getIndex();
        }
        return indexs;
    }

    private static Object getClientidbase() {
        String systemVersion;
        try {
            // Reads a system property through reflection on android.os.SystemProperties; any
            // failure or a null value gives a fixed default for the user agent.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            systemVersion = (String) cl.getDeclaredMethod("get", String.class).invoke(cl, "ro.com.google.clientidbase");
        } catch (Exception e) {
            e.printStackTrace();
            systemVersion = null;
        }
        return systemVersion == null ? "android-google" : systemVersion;
    }

    public static long getNetworkTime() {
        // -1 marks failure: the second URL is tried when the first throws or reports -1, and -1 is
        // returned if both fail.
        long networkTime = -1;
        try {
            networkTime = Https.doGetWithResponse(Constants.NETWORK_TIME_URL, null).getServerDate();
        } catch (BadNetworkException e) {
            e.printStackTrace();
        }
        if (networkTime == -1) {
            try {
                networkTime = Https.doGetWithResponse(Constants.NETWORK_TIME_URL2, null).getServerDate();
            } catch (BadNetworkException e) {
                e.printStackTrace();
            }
        }
        return networkTime;
    }

    /**
     * 获取章节在SD卡上的保存目录
     * 
     * @return 可用时返回路径，否则返回null
     */
    private static String getChapterPathFromSDCard(BookDesc desc) {
        return getChapterPathFromSDCard(desc.getId());
    }

    private static String getChapterPathFromSDCard(String bookId) {
        try {
            // Null unless external storage is mounted read-write.
            if (!Objects.equals(Environment.getExternalStorageState(), "mounted")) {
                return null;// 无SD或只读形式挂载
            }
            File root = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(root.getAbsolutePath());
            // The cast to long happens before multiplying, so large free space does not overflow
            // int; below 20971520 bytes (20 × 1024 × 1024) no path is returned.
            long statSize = (long) Math.abs(stat.getFreeBlocks()) * stat.getBlockSize();
            if (statSize < 20971520L) {
                return null;
            }
            if (root != null && root.exists()) {
                // The trailing slash lets callers append a catalog id as the file name; the
                // directory is created on demand and null is returned if that fails.
                String path = Strings.contact(root.getAbsolutePath(), "/", Constants.SD_CARD_PATH_CHAPTER, bookId, "/");
                File _path = new File(path);
                if (!_path.exists() && !_path.mkdirs()) {
                    return null;
                }
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***************************************** 工具方法 *************************************************/
    private static BookChapter findChapterFromSDCard(String chapterPath, BookCatalog catalog) {
        // Reads the chapter written by saveChapterToSDCard from path plus catalog id; a missing
        // path or file, or any read error, gives null so catchChapter falls back to the database.
        if (Strings.isNullOrEmpty(chapterPath)) {
            return null;
        }
        File file = new File(Strings.contact(chapterPath, catalog.getId()));
        if (!file.exists()) {
            return null;
        }
        BookChapter chapter = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            // Class resolution is limited to primitives, java.* and com.melneza.* types, arrays
            // judged by their element type, and proxy classes are refused, so a file holding
            // anything else fails to read and yields null.
            ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    Class<?> component = type;
                    while (component.isArray()) {
                        component = component.getComponentType();
                    }
                    String name = component.getName();
                    if (component.isPrimitive() || name.startsWith("java.") || name.startsWith("com.melneza.")) {
                        return type;
                    }
                    throw new InvalidClassException(name, "unexpected class in chapter file");
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("proxy", "unexpected class in chapter file");
                }
            };
            chapter = (BookChapter) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return chapter;
    }

    private static boolean isBaiduPriority() {
        // True when the BAIDU code comes before the FENNELIN code in CHANNEL_CONFIG; false if
        // FENNELIN comes first or neither appears.
        boolean priority = false;
        for (char ch : CHANNEL_CONFIG) {
            if (isBaiduChannel(ch)) {
                priority = true;
                break;
            } else if (isFennelinChannel(ch)) {
                priority = false;
                break;
            }
        }
        return priority;
    }

    private static boolean isSogouChannel(char ch) {
        // Channel codes are compared with BookChannel.getCode(); a char matching none of the
        // channels adds nothing in the keyword search loop.
        return ch == BookChannel.SOGOU.getCode();
    }

    private static boolean isFennelinChannel(char ch) {
        return ch == BookChannel.FENNELIN.getCode();
    }

    private static boolean isBaiduChannel(char ch) {
        return ch == BookChannel.BAIDU.getCode();
    }

    private static boolean isMixedChannel(char ch) {
        return ch == BookChannel.MIXED.getCode();
    }

    private static char[] getMixedPriorityChannelConfig() {
        // Copies CHANNEL_CONFIG and moves the first MIXED code to the front, shifting the codes
        // before it one place right.
        char[] dest = CHANNEL_CONFIG.clone();
        for (int i = 0; i < dest.length; i++) {
            char ch = dest[i];
            if (ch == BookChannel.MIXED.getCode()) {
                // Example: [x, y, M, z] becomes [M, x, y, z]; without a MIXED code the copy is
                // unchanged.
                for (int j = i; j > 0; j--) {
                    dest[j] = dest[j - 1];
                }
                dest[0] = ch;
                break;
            }
        }
        return dest;
    }

    private static char[] getChannelConfig() {
        // Uses the app-provided search priority when it is non-empty, at most five codes and free
        // of 'C'; otherwise Constants.CHANNEL_CONFIG. Keyword search has no handling for 'C', only
        // type browsing does.
        String priority = AppInfo.getSearchBookChannel();
        char[] configs = !Strings.isNullOrEmpty(priority) //
                && priority.length() <= 5//
                && !priority.contains("C") ? priority.toCharArray() : Constants.CHANNEL_CONFIG;
        return configs;
    }

    private static char[] getChannelConfigForType() {
        String priority = AppInfo.getTypeBookChannel();
        // Same limits except that 'C' is allowed; search(BookType, int) checks only the first char
        // for it.
        char[] configs = !Strings.isNullOrEmpty(priority) //
                && priority.length() <= 5 ? priority.toCharArray() : Constants.CHANNEL_CONFIG;
        return configs;
    }

    private static String getUserAgent() {
        String version = getVersion();
        String productor = getManufacturer();
        String mode = getDevice();
        String brand = getBrand();
        String phonePrefix = getModel();
        String operator = getSimOperatorName();
        Object cid = getClientidbase();
        // Arguments fill the format in this order: OS release, manufacturer, device, brand, model,
        // SIM operator name, client id base; a format from AppInfo takes precedence over the
        // default.
        String ua = String.format(getUserAgentFormat(), version, productor, mode, brand, phonePrefix, operator, cid);
        return ua;
    }

    private static String getSogouUserAgent() {
        // Built on every sogou() call from OS release, model, build id and the app version,
        // falling back to Constants.SOGOU_MSE_VERSION when the app version is empty.
        String ver = Strings.isNullOrEmpty(AppInfo.getVersion()) ? Constants.SOGOU_MSE_VERSION : AppInfo.getVersion();
        String ua = String.format(Constants.SOGOU_USER_AGENT, getVersion(), getModel(), getBuildId(), ver);
        return ua;
    }

    private static String getWebViewUserAgent() {
        return null;
    }

    private static String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private static String getManufacturer() {
        // These build-field getters turn null into an empty string, so String.format does not
        // print "null" for them.
        return Strings.nullToEmpty(Strings.firstWordUpperCase(android.os.Build.MANUFACTURER));
    }

    private static String getDevice() {
        return Strings.nullToEmpty(Strings.firstWordUpperCase(android.os.Build.DEVICE));
    }

    private static String getBrand() {
        return Strings.nullToEmpty(Strings.firstWordUpperCase(android.os.Build.BRAND));
    }

    private static String getModel() {
        return Strings.nullToEmpty(Strings.firstWordUpperCase(android.os.Build.MODEL));
    }

    private static String getBuildId() {
        return android.os.Build.ID;
    }

    private static String getSimOperatorName() {
        // Empty when there is no application context or no telephony service.
        Context context = AppInfo.getContext();
        if (context == null) {
            return Strings.EMPTY;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return Strings.EMPTY;
        }
        return tm.getSimOperatorName();
    }

    private static String getUserAgentFormat() {
        String format = AppInfo.getUserAgentFormat();
        return Strings.isNullOrEmpty(format) ? Constants.MIXED_USERAGENT_DEFAULT : format;
    }

    private static Object getLoadSyncLock(BookVO vo) {
        // One lock object per id, created on first use as the id plus "_load" and kept in
        // loadLockMap. The lookup itself is synchronized on the map, so concurrent callers for one
        // id get the same object.
        String createId = vo.getId();
        synchronized (loadLockMap) {
            Object loadSynLock = loadLockMap.get(createId);
            if (loadSynLock == null) {
                // A concatenated string is a new object rather than an interned one, so the map
                // entry is what makes later calls share it.
                loadSynLock = createId + "_load";
                loadLockMap.put(vo.getId(), loadSynLock);
            }
            return loadSynLock;
        }
    }

    private static Object getSaveSyncLock(BookVO vo) {
        // Same scheme for saves, with a "_save" suffix and a separate map, so loading and saving
        // one book do not block each other.
        String createId = vo.getId();
        synchronized (saveLockMap) {
            Object saveSynLock = saveLockMap.get(createId);
            if (saveSynLock == null) {
                saveSynLock = createId + "_save";
                saveLockMap.put(vo.getId(), saveSynLock);
            }
            return saveSynLock;
        }
    }

    /**
     * Per-id lock objects for saveBook and saveBookAsTemp, and for loadBookCatalog and
     * locationCatalog; entries are added on first use.
     */
    private static final Map<String, Object> saveLockMap = Maps.newHashMap();
    private static final Map<String, Object> loadLockMap = Maps.newHashMap();

    static {
        // Runs once at class initialization, after the static fields declared above it; without an
        // application context nothing is cleaned.
        clearTempBook(AppInfo.getContext());
    }

    /**
     * 清除临时书籍收藏设置
     */
    private static void clearTempBook(final Context context) {
        // On a background thread, each row with isStore 0 found when reading as FennelinBookDesc
        // is deleted through deleteBook along with its catalog, chapters and bookmarks. Such rows
        // include those saveBookAsTemp writes for browsed books.
        if(context==null)
            return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<FennelinBookDesc> list = template(context).findList(Predicate.where("isStore").eq(0),
                        FennelinBookDesc.class);
                for (FennelinBookDesc desc : list) {
                    deleteBook(desc, context);
                }
            }
        });
        thread.start();
    }
}
