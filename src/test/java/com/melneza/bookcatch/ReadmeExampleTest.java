/*
 * Walks the BookCatcher calls in order, each needing the previous result. A search hit goes to
 * catchBookDesc, and that book goes to loadBookCatalog, which fills getCatalogs for catchChapter.
 * The printed line and chapter are then checked against the test server's data.
 */
package com.melneza.bookcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;

import org.junit.Test;

import java.util.List;

/** The README's example: search, open a book's catalog, read a chapter. */
public class ReadmeExampleTest extends StandInTest {

    @Test
    public void searchOpenTheCatalogReadAChapter() {
        Context context = ctx;
        List<SearchResult> hits = BookCatcher.search("星河");
        // The first hit comes from the mixed channel, as the asserted channel below shows.
        BookDesc book = BookCatcher.catchBookDesc(hits.get(0), context);
        BookCatcher.loadBookCatalog(book, context);
        // Index 2 is the third chapter. Its text starts with the chapter title line, followed by a
        // paragraph indented with full-width spaces.
        BookChapter chapter = BookCatcher.catchChapter(book, book.getCatalogs().get(2), context);
        System.out.println(book.getBookName() + " / " + book.getAuthor() + " / " + book.getChannel() + " / "
                + book.getCatalogs().size() + " chapters");
        System.out.println(chapter.getContent());

        assertEquals("星河剑尊 / 林远 / MIXED / 12", book.getBookName() + " / " + book.getAuthor() + " / "
                + book.getChannel() + " / " + book.getCatalogs().size());
        assertTrue(chapter.getContent().contains("第3章 古剑认主\n　　这是第3章《古剑认主》的正文。"));
    }
}
