/*
 * Helpers that link catalog entries into a chain and refresh a cached book description from a
 * newer description or a search result. The copy methods overwrite the cached object in place and
 * leave identity fields such as gid, bookName and author untouched. Channel-specific extras are
 * handled by checking the cached object's channel and casting.
 */
package com.melneza.bookcatch.util;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.baidu.vo.BaiduSearchResult;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;

import java.util.List;

public class BookUtils {

    /**
     * Links neighbours in list order, so [A, B, C] gives A.next=B, B.prev=A, B.next=C and
     * C.prev=B. The first entry's prev and the last entry's next are left as they were, and a null
     * or empty list is skipped.
     */
    public static void buildCatalogRela(List<BookCatalog> catalogs) {
        if (!Lists.isNullOrEmpty(catalogs)) {
            BookCatalog tempCatalog = null;
            for (BookCatalog c : catalogs) {
                if (tempCatalog != null) {
                    c.setPrevCatalog(tempCatalog);
                    tempCatalog.setNextCatalog(c);
                }
                tempCatalog = c;
            }
        }
    }

    public static boolean checkUpdate(String t1, String t2) {
        // Returns true when WebUtils.same reports the two values as not the same.
        return !WebUtils.same(t1, t2);
    }

    /**
     * Both arguments must be non-null. For FENNELIN the channel of cachedDesc decides, and both
     * objects must then be FennelinBookDesc or the casts fail.
     */
    public static void copyUpdatedFields(BookDesc cachedDesc, BookDesc updatedDesc) {
        Objects.checkNotNull(cachedDesc);
        Objects.checkNotNull(updatedDesc);

        // cache book the latest chapter info
        cachedDesc.setLastChapterTitle(updatedDesc.getLastChapterTitle());
        cachedDesc.setLastChapterUrl(updatedDesc.getLastChapterUrl());
        // 此处属性未在cache中更新，应该同时更新
        cachedDesc.setDesc(updatedDesc.getDesc());
        cachedDesc.setStatus(updatedDesc.getStatus());
        cachedDesc.setImageUrl(updatedDesc.getImageUrl());
        cachedDesc.setType(updatedDesc.getType());
        cachedDesc.setChaptersCount(updatedDesc.getChaptersCount());
        // some field is individual for each channel
        if (cachedDesc.getChannel() == BookChannel.FENNELIN) {
            ((FennelinBookDesc) cachedDesc).setNid(((FennelinBookDesc) updatedDesc).getNid());
        }

    }

    /**
     * Has no null checks and does not copy chaptersCount. For BAIDU, the cached book's channel
     * decides, and searchResult must then be a BaiduSearchResult; a null detail URL is stored as
     * empty. Every other channel gets an empty last-chapter URL.
     */
    public static void copyUpdatedFields(BookDesc cachedBook, SearchResult searchResult) {
        cachedBook.setLastChapterTitle(searchResult.getLastChapterTitle());
        cachedBook.setDesc(searchResult.getDesc());
        cachedBook.setStatus(searchResult.getStatus());
        cachedBook.setImageUrl(searchResult.getImageUrl());
        cachedBook.setType(searchResult.getType());
        if (cachedBook.getChannel() == BookChannel.BAIDU) {
            String lc = ((BaiduSearchResult) searchResult).getDetialLastChapterUrl();
            cachedBook.setLastChapterUrl(Strings.nullToEmpty(lc));
        } else {
            cachedBook.setLastChapterUrl("");
        }
    }
}
