/*
 * Tests the shelf and local storage through BookCatcher and BookLocal. Covered are saving books,
 * shelf order by top flag and last use, and deleting a book with its catalog, offline chapters and
 * bookmarks. Also covered are the keep shelf with expiry, downloading chapters and reading them
 * offline first, per-position bookmarks, update checks against the source, and books from local
 * files. Books come from desc(channel, keyword) and the database from ctx of the base class. Short
 * sleeps keep the stored times of successive steps apart.
 */
package com.melneza.bookcatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melneza.bookcatch.callback.ProgressCallback;
import com.melneza.bookcatch.local.vo.LocalBookCatalog;
import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookMark;
import com.melneza.sqlite.Predicate;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ShelfTest extends StandInTest {

    /**
     * Joins the titles with commas so shelf order can be compared as one string.
     */
    private String titles(List<BookDesc> books) {
        StringBuilder sb = new StringBuilder();
        for (BookDesc b : books) {
            sb.append(sb.length() == 0 ? "" : ",").append(b.getBookName());
        }
        return sb.toString();
    }

    @Test
    public void shelfKeepsTopBooksFirstAndDeletesABookWithItsCatalog() throws Exception {
        BookDesc a = desc(BookChannel.MIXED, "星河");
        BookDesc b = desc(BookChannel.BAIDU, "青衫");
        final BookDesc c = desc(BookChannel.FENNELIN, "雾城");
        for (BookDesc d : Arrays.asList(a, b, c)) {
            assertTrue(BookCatcher.saveBook(d, ctx));
            // 5 ms between saves gives each book a distinct time, so later-used books sort ahead:
            // c before b below.
            Thread.sleep(5);
        }
        // checkIfExists finds the stored book from a fresh search hit, without the saved object.
        assertTrue(BookCatcher.checkIfExists(BookCatcher.search(BookChannel.BAIDU, "青衫", 1).get(0), ctx));
        BookCatcher.setBookTop(a, true, ctx);
        // top books first, then the book read last
        assertEquals("星河剑尊,雾城旧案,青衫剑客", titles(BookCatcher.findBookInStore(ctx)));
        Thread.sleep(5);
        // Recording use of b now moves it ahead of c, behind the top book a.
        BookCatcher.recordBookOper(b, ctx);
        assertEquals("星河剑尊,青衫剑客,雾城旧案", titles(BookCatcher.findBookInStore(ctx)));

        BookCatcher.loadBookCatalog(c, ctx);
        // A bookmark is saved so the deletion has bookmarks to remove.
        BookCatcher.saveBookMark(c, BookCatcher.catchChapter(c, c.getCatalogs().get(0), ctx), 0, ctx);
        // deleteBook returns true and takes the book off the shelf at once.
        assertTrue(BookCatcher.deleteBook(c, ctx));
        assertEquals("星河剑尊,青衫剑客", titles(BookCatcher.findBookInStore(ctx)));
        // its catalog, offline chapters and bookmarks go on a thread of their own, bookmarks last
        await(new Callable<Boolean>() {
            public Boolean call() {
                return BookCatcher.findBookMarkList(c, ctx).isEmpty();
            }
        });
        assertEquals(0, BookCatcher.template(ctx).count(Predicate.where("BOOKID").eq(c.getId()), BookCatalog.class));
    }

    @Test
    public void keepShelfHoldsBooksUntilTheyExpire() {
        BookDesc a = desc(BookChannel.MIXED, "星河");
        BookDesc b = desc(BookChannel.MIXED, "长安");
        BookDesc c = desc(BookChannel.SOGOU, "青衫");
        for (BookDesc d : Arrays.asList(a, b, c)) {
            BookCatcher.saveBook(d, ctx);
        }
        // a is kept with 30, while b and c are kept together with 1.
        BookCatcher.moveBookToKeep(a, 30, ctx);
        BookCatcher.moveBookToKeep(Arrays.asList(b, c), 1, ctx);
        // b and c, moved with 1, come before a, moved with 30. The store is empty because all
        // three books moved.
        assertEquals("长安夜雨,青衫剑客,星河剑尊", titles(BookCatcher.findBookInKeep(ctx)));
        assertEquals(3, BookCatcher.findBookCountInKeep(ctx));
        assertEquals("", titles(BookCatcher.findBookInStore(ctx)));
        // Nothing has expired yet, so no title is returned.
        assertNull(BookCatcher.findKeepTimeExpireBookTitle(ctx));

        // Sets b's expiry one second in the past and writes only KEEPEXPIRETIME, so the expiry
        // lookup finds b.
        b.setKeepExpireTime(System.currentTimeMillis() - 1000);
        BookCatcher.template(ctx).update(b, Predicate.where("ID").eq(b.getId()).include("KEEPEXPIRETIME"));
        assertEquals("长安夜雨", BookCatcher.findKeepTimeExpireBookTitle(ctx));
        // Moving b back to the store leaves 2 books in keep.
        BookCatcher.moveBookToStore(b, ctx);
        assertEquals("长安夜雨", titles(BookCatcher.findBookInStore(ctx)));
        assertEquals(2, BookCatcher.findBookCountInKeep(ctx));
    }

    @Test
    public void downloadedChaptersAreReadFromTheOfflineCopyFirst() throws Exception {
        final BookDesc desc = desc(BookChannel.BAIDU, "雾城");
        BookCatcher.saveBook(desc, ctx);
        BookCatcher.loadBookCatalog(desc, ctx);
        final CountDownLatch done = new CountDownLatch(1);
        // Downloads 3 chapters starting at catalog index 1. Only complete counts the latch down,
        // and the test waits up to 20 seconds for it.
        BookCatcher.downloadBook(desc, desc.getCatalogs().get(1), 3, new ProgressCallback() {
            public void begin() {
            }

            public void complete(int all) {
                done.countDown();
            }

            public void failure(Exception e) {
            }

            public void progress(int current, int all, int progress) {
            }

            public void success() {
            }
        }, ctx);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Three chapters from index 1 give the range {1, 4}; the last offline entry is chapter 4,
        // and the stored book's offline size is 3.
        assertArrayEquals(new int[] { 1, 4 }, BookCatcher.getOfflineCatalogRange(desc, ctx));
        assertEquals("4. 第4章 雾中来客", BookCatcher.findLastOfflineCatalog(desc, ctx));
        assertEquals(3, BookCatcher.findBookInStoreById(desc.getId(), BookChannel.BAIDU, ctx).getOfflineSize());

        // the offline copy answers before the source does
        BookChapter stored = BookCatcher.template(ctx).findOne(Predicate.where("TITLE").eq("第3章 第二个证人"),
                com.melneza.bookcatch.baidu.vo.BaiduBookChapter.class);
        stored.setContent("离线副本");
        BookCatcher.template(ctx).update(stored, Predicate.where("ID").eq(stored.getId()));
        BookCatalog third = desc.getCatalogs().get(2);
        assertEquals("离线副本", BookCatcher.catchChapter(desc, third, ctx).getContent());
        // Reading it marks the catalog entry as offline.
        assertEquals(1, third.getOffline());
        // Entry 0 was not downloaded, so its text comes from the source.
        assertFalse(BookCatcher.catchChapter(desc, desc.getCatalogs().get(0), ctx).getContent().contains("离线副本"));

        // deleting the book takes its offline chapters along (bookmarks go last)
        BookCatcher.saveBookMark(desc, BookCatcher.catchChapter(desc, third, ctx), 0, ctx);
        BookCatcher.deleteBook(desc, ctx);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return BookCatcher.findBookMarkList(desc, ctx).isEmpty();
            }
        });
        // No chapter rows with this book id remain after the delete.
        assertEquals(0, BookCatcher.template(ctx).count(Predicate.where("BOOKID").eq(desc.getId()), BookChapter.class));
    }

    @Test
    public void bookmarksAreKeptPerChapterAndPosition() {
        BookDesc desc = desc(BookChannel.FENNELIN, "星河");
        BookCatcher.saveBook(desc, ctx);
        BookCatcher.loadBookCatalog(desc, ctx);
        BookChapter chapter = BookCatcher.catchChapter(desc, desc.getCatalogs().get(4), ctx);
        // Marking the same chapter at the same position twice keeps one mark; the mark on the next
        // chapter makes it two.
        BookCatcher.saveBookMark(desc, chapter, 10, ctx);
        BookCatcher.saveBookMark(desc, chapter, 10, ctx);
        BookCatcher.saveBookMark(desc, BookCatcher.nextChapter(desc, chapter, ctx), 0, ctx);
        List<BookMark> marks = BookCatcher.findBookMarkList(desc, ctx);
        assertEquals(2, marks.size());
        // The mark saved last comes first in the list.
        assertEquals("第6章 秘境开启", marks.get(0).getTitle());
        BookMark first = marks.get(1);
        assertEquals(10, first.getPosition());
        // the summary: up to 50 characters from the position on, blanks left out
        String rest = chapter.getContent().substring(10).replaceAll("[\\s\u3000]", "");
        // The summary must be a prefix of the chapter text from position 10 with blanks removed,
        // and longer than 40 characters.
        assertTrue(first.getContent(), rest.startsWith(first.getContent()) && first.getContent().length() > 40);
        // Catalog indexes of the marks in list order: 5 for chapter 6 and 4 for chapter 5.
        assertArrayEquals(new int[] { 5, 4 }, BookCatcher.findBookMarkIndexs(desc, ctx));
        // Rebuilds a chapter from the mark, pointing at the marked catalog entry.
        BookChapter fromMark = BookCatcher.convertBookMark2Chapter(desc, first);
        assertEquals("第5章 外门大比", fromMark.getCatalog().getTitle());
        BookCatcher.deleteBookMark(first, ctx);
        assertArrayEquals(new int[] { 5 }, BookCatcher.findBookMarkIndexs(desc, ctx));
    }

    @Test
    public void updateCheckMarksBooksWhoseSourceHasNewChapters() {
        BookDesc[] books = { desc(BookChannel.MIXED, "星河"), desc(BookChannel.BAIDU, "星河"),
                desc(BookChannel.FENNELIN, "星河"), desc(BookChannel.SOGOU, "长安") };
        for (BookDesc d : books) {
            // An older last chapter title makes the source's chapters count as new.
            d.setLastChapterTitle("第1章 少年出山");
            BookCatcher.saveBook(d, ctx);
        }
        // as the shelf holds them: without catalogs
        BookCatcher.updateBookOnline(BookCatcher.findBookInStore(ctx), ctx);
        for (BookDesc d : books) {
            BookDesc stored = BookCatcher.findBookInStoreById(d.getId(), d.getChannel(), ctx);
            assertEquals(d.getChannel() + "", 1, stored.getHasUpdated());
            // The stored last title becomes the source's latest: chapter 12 for the sword book,
            // chapter 4 for the SOGOU book.
            assertEquals(d.getChannel() + "", d.getChannel() == BookChannel.SOGOU ? "第4章 长安月" : "第12章 剑尊归来",
                    stored.getLastChapterTitle());
        }
        // an unchanged book stays as it is
        BookDesc same = desc(BookChannel.MIXED, "雾城");
        BookCatcher.saveBook(same, ctx);
        // The single-book form of updateBookOnline leaves a book whose title matches the source
        // with updated 0.
        BookCatcher.updateBookOnline(same, ctx);
        assertEquals(0, BookCatcher.findBookInStoreById(same.getId(), BookChannel.MIXED, ctx).getHasUpdated());
    }

    @Test
    public void updateCheckKeepsTheTypeAndStatusOfAFennelinBook() {
        BookDesc book = desc(BookChannel.FENNELIN, "星河");
        book.setLastChapterTitle("第1章 少年出山");
        BookCatcher.saveBook(book, ctx);
        BookCatcher.updateBookOnline(BookCatcher.findBookInStore(ctx), ctx);
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), BookChannel.FENNELIN, ctx);
        assertEquals(1, stored.getHasUpdated());
        // After the update the book still has its type, and a status is set.
        assertEquals("玄幻", stored.getType());
        assertNotNull(stored.getStatus());
    }

    @Test
    public void localBooksKeepCatalogsPositionAndMarks() {
        // Local books are keyed by file path; the path is unknown until saveBook stores it.
        assertFalse(BookLocal.checkBookExist("/sdcard/a.txt"));
        LocalBookDesc book = BookLocal.saveBook("本地书", "/sdcard/a.txt");
        assertTrue(BookLocal.checkBookExist("/sdcard/a.txt"));
        // Two catalog entries given by begin and end positions: 0 to 100 and 100 to 250.
        BookLocal.saveBookCatalogs(book, Arrays.asList(new LocalBookCatalog("第一章", 0, 100), new LocalBookCatalog("第二章", 100, 250)));
        List<LocalBookCatalog> catalogs = BookLocal.findBookCatalogs(book);
        assertEquals(100L, (long) catalogs.get(1).getBeginPosition());
        // The second number, 48, is read back later as the stored book's progress.
        BookLocal.saveLastReadPosition(book, 120, 48);
        BookLocal.saveBookMark(book, catalogs.get(1), 120, "书签内容");
        // A second mark at the same entry and position replaces the first mark's content, leaving
        // one mark.
        BookLocal.saveBookMark(book, catalogs.get(1), 120, "书签内容二");
        assertEquals("书签内容二", BookLocal.findBookMarkList(book).get(0).getContent());
        assertEquals(1, BookLocal.findBookMarkList(book).size());
        // The local book shows up through BookCatcher's store under the LOCAL channel.
        LocalBookDesc stored = (LocalBookDesc) BookCatcher.findBookInStoreById(book.getId(), BookChannel.LOCAL, ctx);
        assertEquals(48, (int) stored.getProgress());
        assertEquals("本地书", BookCatcher.findBookInStore(ctx).get(0).getBookName());
    }
}
