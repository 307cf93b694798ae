/*
 * Drives the detail, catalog, author and reader screens under Robolectric. Each test builds the
 * next screen from the intent the previous one started, read back with
 * shadowOf(...).getNextStartedActivity(), so navigation is checked one hop at a time. Server
 * answers arrive asynchronously, so list contents are checked inside Callables handed to
 * BookDetailTest.await rather than right after setup. The author lists carry a footer row whose
 * button asks for the next page, so book counts there subtract getFooterViewsCount from the
 * adapter count.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.read.ActivityRead;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * From the detail page: the chapter catalog and the author's other books.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogAndAuthorTest {

    /**
     * Runs once before every test of the class, so all tests share one server and whatever state
     * earlier tests leave on it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Test
    public void opensTheReaderAtATappedChapter() throws Exception {
        ActivityBookInfo page = BookDetailTest.open(1001, "星河剑尊");
        // Done before the click, so the catalog screen starts with book 1001 already in the book
        // manager.
        Reader.getAppCallback().getBookManager().add(1001);
        page.findViewById(R.id.textReadCatalog).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityBookCatalog.class.getName(), intent.getComponent().getClassName());
        final ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class, intent).setup().get();
        final ListView list = (ListView) catalog.findViewById(R.id.listBookChapters);
        // Twelve rows is the full chapter list for book 1001, so reaching that count means the
        // load has finished.
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        assertEquals("星河剑尊", BookDetailTest.text(catalog, R.id.textHeader));
        // Lays the list out at a fixed 720 by 2000 size so its rows exist before an item click is
        // performed.
        list.layout(0, 0, 720, 2000);
        assertEquals("第3章 古剑认主", list.getAdapter().getItem(2));
        // Clicks position 2, the third chapter; the read_online_1001 preference checked below then
        // starts with that index 2.
        list.performItemClick(null, 2, 2);
        Intent read = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), read.getComponent().getClassName());
        assertEquals("2,0", Reader.getInstance().getPreferences().getString("read_online_1001", null));
        // The catalog finishes itself once it has handed off to the reader.
        assertTrue(catalog.isFinishing());
    }

    @Test
    public void closesTheCatalogOfAnUnknownBook() throws Exception {
        Reader.getAppCallback().getBookManager().add(9998);
        android.app.Activity host = BookDetailTest.host();
        // Book 9998 is in the book manager but is one the server does not know, so the catalog is
        // expected to close on its own.
        ActivityBookCatalog.start(host, 9998, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class, intent).setup().get();
        // Passes only once the screen finishes; no list contents are checked here.
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return catalog.isFinishing();
            }
        });
    }

    @Test
    public void pagesTheAuthorsBooks() throws Exception {
        ActivityBookInfo page = BookDetailTest.open(1001, "星河剑尊");
        page.findViewById(R.id.textAuthor).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Tapping the author name passes that name in the author_name extra.
        assertEquals("林远", intent.getStringExtra("author_name"));
        final ActivityAuthorInfo author = Robolectric.buildActivity(ActivityAuthorInfo.class, intent).setup().get();
        final ListView list = (ListView) author.findViewById(R.id.listBooks);
        assertEquals("林远作品", ((TextView) author.findViewById(R.id.textAuthorInfoHeader)).getText().toString());
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Counts books only: the footer row is not a book, so 2 means the first page holds
                // two books.
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
            }
        });
        // Clicks the footer button to ask for the next page; the wait below then expects a third
        // book.
        author.findViewById(R.id.bnListfooterBn).performClick();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 3;
            }
        });
        list.layout(0, 0, 720, 2000);
        // Builds the row for position 2, the third book, which carries its Book as the view tag.
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("山海行记", ((com.selsaria.book.noverls.model.Book) third.getTag()).getName());
        list.performItemClick(third, 2, 2);
        Intent detail = shadowOf(author).getNextStartedActivity();
        assertEquals(ActivityBookInfo.class.getName(), detail.getComponent().getClassName());
        // The detail intent names the book by the int extra book_id; -1 would come back only if it
        // were missing.
        assertEquals(1007, detail.getIntExtra("book_id", -1));
        // the book the author's page found has its catalog too
        ActivityBookInfo page7 = Robolectric.buildActivity(ActivityBookInfo.class, detail).setup().get();
        page7.findViewById(R.id.textReadCatalog).performClick();
        final ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class,
                shadowOf(page7).getNextStartedActivity()).setup().get();
        final ListView chapters = (ListView) catalog.findViewById(R.id.listBookChapters);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Book 1007 has a single chapter, so one row means its catalog has loaded.
                return chapters.getAdapter().getCount() == 1;
            }
        });
        assertEquals("第1章 出门", chapters.getAdapter().getItem(0));
    }

    @Test
    public void anAuthorScreenBroughtForwardForAnotherAuthorIsBuiltForHim() throws Exception {
        android.app.Activity host = BookDetailTest.host();
        ActivityAuthorInfo.start(host, "林远");
        org.robolectric.android.controller.ActivityController<ActivityAuthorInfo> controller =
                Robolectric.buildActivity(ActivityAuthorInfo.class, shadowOf(host).getNextStartedActivity()).setup();
        ActivityAuthorInfo first = controller.get();
        // from a deeper screen the user opens 顾寒舟: 林远's screen in the task gets his intent and is rebuilt
        ActivityAuthorInfo.start(first, "顾寒舟");
        // Delivers the second author's intent to the first author's screen; after the main looper
        // idles, that screen has destroyed itself so it can be rebuilt for the new author.
        controller.newIntent(shadowOf(first).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(first.isDestroyed());
        // Android relaunches it with the intent it now holds (Robolectric's controller keeps the first one)
        final ActivityAuthorInfo author = Robolectric.buildActivity(ActivityAuthorInfo.class, first.getIntent()).setup().get();
        final ListView list = (ListView) author.findViewById(R.id.listBooks);
        assertEquals("顾寒舟作品", ((TextView) author.findViewById(R.id.textAuthorInfoHeader)).getText().toString());
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // One book shows the rebuilt screen loaded the second author's list rather than
                // the first author's two.
                return list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
            }
        });
        assertEquals("青衫剑客", ((com.selsaria.book.noverls.model.Book) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void showsTheRetryViewWhenTheAuthorsBooksFail() throws Exception {
        android.app.Activity host = BookDetailTest.host();
        // Uses the author name for which the books request fails, so the list never fills.
        ActivityAuthorInfo.start(host, "断网");
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ActivityAuthorInfo author = Robolectric.buildActivity(ActivityAuthorInfo.class, intent).setup().get();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return author.findViewById(R.id.viewAuthorLoadFail).getVisibility() == View.VISIBLE;
            }
        });
        // On failure the book list is hidden with GONE while the retry view is shown.
        assertEquals(View.GONE, author.findViewById(R.id.listBooks).getVisibility());
    }
}
