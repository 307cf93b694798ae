/*
 * Checks reading books through BookCatcher on each channel against the test server's data. It
 * covers details from a search hit and by id, the catalog with next and previous chapter steps, a
 * chapter that fails to parse, HTML-to-text conversion, and switching a chapter to another source.
 * desc(channel, keyword) and ctx come from the base class, and the source data is shared across
 * channels, so one expectation holds for all of them.
 */
package com.melneza.bookcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookSource;
import com.melneza.common.utils.WebUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ReadingTest extends StandInTest {

    /**
     * The four channels the shared tests loop over; the channel + "" message names whichever
     * channel failed.
     */
    private static final BookChannel[] CHANNELS = { BookChannel.MIXED, BookChannel.BAIDU, BookChannel.FENNELIN, BookChannel.SOGOU };

    @Test
    public void bookDetailsFromASearchHitAndFromIds() {
        for (BookChannel channel : CHANNELS) {
            BookDesc desc = desc(channel, "雾城");
            assertEquals(channel + "", "雾城旧案", desc.getBookName());
            assertEquals("沈默", desc.getAuthor());
            assertEquals(channel + "", "第5章 真相", desc.getLastChapterTitle());
            assertEquals(channel, desc.getChannel());
            // Two ids give two books, in an order the test does not fix, so the title is looked
            // for in either slot.
            List<BookDesc> byId = BookCatcher.catchBookDesc(Arrays.asList("1004", "1003"), channel);
            assertEquals(channel + "", 2, byId.size());
            assertTrue(byId.get(0).getBookName().equals("长安夜雨") || byId.get(1).getBookName().equals("长安夜雨"));
        }
        // the Mixed source's "updated" (2026-12-10T20:15:00.000Z) is the book's update time
        assertEquals(1796933700000L, (long) desc(BookChannel.MIXED, "长安").getLastUpdateTime());
    }

    @Test
    public void catalogAndChaptersOfEveryChannel() {
        for (BookChannel channel : CHANNELS) {
            BookDesc desc = desc(channel, "星河");
            BookCatcher.loadBookCatalog(desc, ctx);
            List<BookCatalog> catalogs = desc.getCatalogs();
            // Every channel gives 12 entries. Index 6 is chapter 7 because the list is zero-based,
            // and getNextCatalog must return the very same object as entry 7.
            assertEquals(channel + "", 12, catalogs.size());
            assertEquals("第7章 妖兽潮", catalogs.get(6).getTitle());
            assertSame(catalogs.get(7), catalogs.get(6).getNextCatalog());
            BookChapter chapter = BookCatcher.catchChapter(desc, catalogs.get(6), ctx);
            assertTrue(channel + ": " + chapter.getContent(), chapter.getContent().contains("这是第7章《妖兽潮》的正文"));
            // nextChapter and prevChapter step along the catalog links from a fetched chapter.
            BookChapter next = BookCatcher.nextChapter(desc, chapter, ctx);
            assertTrue(next.getContent().contains("这是第8章《剑心通明》"));
            assertTrue(BookCatcher.prevChapter(desc, next, ctx).getContent().contains("这是第7章"));
            // stored as a temporary book: a second load reads the catalog back from the database
            BookDesc again = desc(channel, "星河");
            BookCatcher.loadBookCatalog(again, ctx);
            assertEquals(12, again.getCatalogs().size());
        }
    }

    @Test
    public void aChapterTheSourceCannotParseBecomesAnErrorChapter() {
        // Entry 2 cannot be parsed by the source. It comes back flagged with getParseError and
        // carrying Constants.CHAPTER_PARSE_ERROR_INFO, while entry 3 still loads normally.
        BookDesc desc = desc(BookChannel.MIXED, "青衫");
        BookCatcher.loadBookCatalog(desc, ctx);
        BookChapter chapter = BookCatcher.catchChapter(desc, desc.getCatalogs().get(2), ctx);
        assertTrue(chapter.getParseError());
        assertTrue(chapter.getContent(), chapter.getContent().contains(Constants.CHAPTER_PARSE_ERROR_INFO));
        assertTrue(BookCatcher.catchChapter(desc, desc.getCatalogs().get(3), ctx).getContent().contains("断桥"));
    }

    @Test
    public void aSelfClosingBrBreaksTheChapterTextLikeBr() {
        // Both br forms give the same text: each paragraph starts with two full-width spaces and
        // paragraphs are split by a newline.
        assertEquals("　　甲。\n　　乙。", WebUtils.formatHtmlToText("甲。<br>乙。"));
        assertEquals("　　甲。\n　　乙。", WebUtils.formatHtmlToText("甲。<br />乙。"));
    }

    @Test
    public void changingTheSourceReadsTheChapterFromTheOtherSource() {
        for (BookChannel channel : new BookChannel[] { BookChannel.MIXED, BookChannel.BAIDU, BookChannel.FENNELIN }) {
            BookDesc desc = desc(channel, "长安");
            BookCatcher.saveBook(desc, ctx);
            BookCatcher.loadBookCatalog(desc, ctx);
            BookCatalog cata = desc.getCatalogs().get(1);
            // Lists the sources offered for catalog entry 1, the second chapter; two are expected
            // on every channel.
            List<BookSource> sources = BookCatcher.catchBookSource(desc, cata);
            assertEquals(channel + "", 2, sources.size());
            // the source in use comes first; a Mixed book that never chose one has none marked
            assertEquals(channel + "", channel == BookChannel.MIXED ? 0 : 1, sources.get(0).getIsCurrentChoose());
            // Switches the chapter to the second listed source, which is the one not in use on the
            // channels that mark one.
            BookCatcher.changeBookSource(desc, cata, sources.get(1), ctx);
            // For the mixed channel the catalog is cleared and loaded again, and cata is taken
            // from the new list before reading.
            if (channel == BookChannel.MIXED) {
                desc.clearCatalog();
                BookCatcher.loadBookCatalog(desc, ctx);
                cata = desc.getCatalogs().get(1);
            }
            String content = BookCatcher.catchChapter(desc, cata, ctx).getContent();
            // The alternate source marks its text, so the assert tells which source answered.
            assertTrue(channel + ": " + content, content.contains("（备用源）第2章《雨夜相逢》"));
            // Fennelin heads the text with the chapter's name as the source gives it
            assertTrue(content, channel != BookChannel.FENNELIN || content.contains("【备用源】第2章 雨夜相逢\n"));
        }
    }
}
