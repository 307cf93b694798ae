/*
 * Checks BookCatcher's search paths against the test server. Covered are keyword search over all
 * channels or one, search by book type, the rank and recommend lists page by page, and subjects
 * with their books. Also checked are how network and data failures surface and where the network
 * time comes from. names(...), from the base class, joins the titles so order and content are
 * compared in one string.
 */
package com.melneza.bookcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melneza.bookcatch.fennelin.FennelinRankType;
import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.melneza.bookcatch.mixed.MixedRankType;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.exception.BadNetworkException;

import org.junit.Test;

import java.util.List;

public class SearchTest extends StandInTest {

    @Test
    public void keywordSearchMergesChannelsWithoutDuplicatesAndAppliesTheServerFilter() {
        // The merged search lists each book once even though several channels return it, and the
        // first result carries the mixed channel.
        List<SearchResult> all = BookCatcher.search("剑");
        assertEquals("星河剑尊,青衫剑客", names(all));
        assertEquals(BookChannel.MIXED, all.get(0).getChannel());
        for (BookChannel channel : new BookChannel[] { BookChannel.BAIDU, BookChannel.FENNELIN, BookChannel.SOGOU }) {
            // Page 1 of a single channel's search gives the same two books, each tagged with that
            // channel.
            List<SearchResult> one = BookCatcher.search(channel, "剑", 1);
            assertEquals(channel + "", "星河剑尊,青衫剑客", names(one));
            assertEquals(channel, one.get(1).getChannel());
            assertEquals("林远", one.get(0).getAuthor());
        }
        // 禁地求生 is served by every channel but the filter from the config server drops it
        assertEquals("", names(BookCatcher.search("禁地")));
        assertEquals("", names(BookCatcher.search(BookChannel.BAIDU, "禁地", 1)));
        // A keyword with no match gives an empty list, not an error.
        assertEquals("", names(BookCatcher.search("没有这本书")));
    }

    @Test
    public void typeSearchAsksEachTypesOwnChannel() {
        // Each book type is answered by one channel, as the channel of each first result shows; QT
        // yields nothing.
        assertEquals("星河剑尊,禁地求生", names(BookCatcher.search(BookType.XH)));
        assertEquals(BookChannel.BAIDU, BookCatcher.search(BookType.XH).get(0).getChannel());
        assertEquals("青衫剑客", names(BookCatcher.search(BookType.WX)));
        assertEquals(BookChannel.MIXED, BookCatcher.search(BookType.WX).get(0).getChannel());
        assertEquals("长安夜雨", names(BookCatcher.search(BookType.YQ)));
        assertEquals("雾城旧案", names(BookCatcher.search(BookType.ZT)));
        assertEquals(BookChannel.FENNELIN, BookCatcher.search(BookType.ZT).get(0).getChannel());
        assertEquals("", names(BookCatcher.search(BookType.QT)));
    }

    @Test
    public void ranksPageThroughTheLists() {
        assertEquals("星河剑尊,青衫剑客,雾城旧案,长安夜雨,竹林茶话", names(BookCatcher.fennelinRank(FennelinRankType.ZPH_QD)));
        assertEquals("星河剑尊,长安夜雨,禁地求生", names(BookCatcher.fennelinRank(FennelinRankType.ZTB)));
        // baiduRank pages through the list: page 1 holds five books and page 2 the remaining one.
        assertEquals("星河剑尊,青衫剑客,雾城旧案,长安夜雨,竹林茶话", names(BookCatcher.baiduRank(1)));
        assertEquals("禁地求生", names(BookCatcher.baiduRank(2)));
        assertEquals("禁地求生,长安夜雨,星河剑尊,竹林茶话,青衫剑客", names(BookCatcher.baiduRecommend(1)));
        List<SearchResult> mixed = BookCatcher.mixedRank(MixedRankType.M_ZSZRB);
        assertEquals(6, mixed.size());
        // Cover URLs come back absolute, with the server's host and path prefix added to the cover
        // file name.
        assertEquals("http://localhost:17171/mixed/image/cover/1001.jpg", mixed.get(0).getImageUrl());
    }

    @Test
    public void subjectsAndTheirBooks() {
        List<FennelinSubject> subjects = BookCatcher.catchFennelinSubject();
        assertEquals(2, subjects.size());
        assertEquals("武侠经典", subjects.get(0).getSubName());
        List<SearchResult> books = BookCatcher.catchFennelinSubjectBooks(subjects.get(0));
        // The subject's books keep the subject's own order, carry their gid and get absolute cover
        // URLs.
        assertEquals("青衫剑客,星河剑尊", names(books));
        assertEquals("1002", books.get(0).getGid());
        assertEquals("http://localhost:17171/fennelin/cover/1002.jpg", books.get(0).getImageUrl());
        // Called with argument 2, catchFennelinSubject returns an empty list.
        assertEquals(0, BookCatcher.catchFennelinSubject(2).size());
    }

    @Test
    public void aBrokenNetworkFailsTheSearchOnlyWhenNoChannelAnswered() {
        // With the first keyword no channel answers, so the merged search throws
        // BadNetworkException.
        try {
            BookCatcher.search("断网");
            fail();
        } catch (BadNetworkException expected) {
        }
        try {
            // A malformed answer also fails the search, with the JSONException kept as the cause.
            BookCatcher.search("坏数据");
            fail();
        } catch (BadNetworkException expected) {
            assertTrue(expected.getCause() instanceof org.json.JSONException);
        }
    }

    @Test
    public void networkTimeIsTheTimeServersDate() {
        // The value must lie within 5 seconds of the local clock, since it is read from the time
        // server's date.
        assertTrue(Math.abs(BookCatcher.getNetworkTime() - System.currentTimeMillis()) < 5000);
    }
}
