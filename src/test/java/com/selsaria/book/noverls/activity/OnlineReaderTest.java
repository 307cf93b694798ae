package com.selsaria.book.noverls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The other version's online reader (issue 18): a book opened from the store is paged through
 * ReadPager and bookcatch to the stand-in book sources.
 * The pages are laid out with the real text measures, hence the native graphics, on a small screen
 * so that the stand-in's short chapters take more than one page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w160dp-h240dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineReaderTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @After
    public void closeDb() {
        BookCatcher.closeDatabase();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static BookDesc book(String word) {
        return BookCatcher.catchBookDesc(BookCatcher.search(BookChannel.MIXED, word, 1).get(0),
                RuntimeEnvironment.getApplication());
    }

    /** Opens the reader as its callers do, and waits for the first page. */
    static ActivityController<ReadActivity> open(final BookDesc book) throws Exception {
        ReadActivity.start(Robolectric.buildActivity(StorePagesTest.Host.class).setup().get(), book, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, started).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page(controller.get()).length() > 0;
            }
        });
        return controller;
    }

    static String page(ReadActivity reader) {
        return ((TextView) reader.findViewById(R.id.readingBoard)).getText().toString();
    }

    static String head(ReadActivity reader) {
        return ((TextView) reader.findViewById(R.id.layout_read_head)).getText().toString();
    }

    @Test
    public void aBookOpensAtItsLastPositionWhichEachPageSaves() throws Exception {
        BookDesc book = book("星河");
        ActivityController<ReadActivity> controller = open(book);
        ReadActivity reader = controller.get();
        assertEquals("第1章 少年出山", head(reader));
        String first = page(reader);
        assertTrue(first, first.contains("这是第1章"));

        reader.getPageView().nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        String second = page(reader);
        assertNotEquals(first, second);
        assertEquals("第1章 少年出山", head(reader));
        controller.pause().stop().destroy();

        // the stored record holds the page's offset; reopened, the reader starts on that page
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), RuntimeEnvironment.getApplication());
        assertTrue(stored.getLastReadPosition() > 0);
        assertEquals(Integer.valueOf(0), stored.getLastReadIndex());
        ReadActivity again = open(stored).get();
        assertEquals(second, page(again));
        assertEquals("第1章 少年出山", head(again));
    }

    /** Turns forward or back, as a tap does, until the head shows the chapter; false if it never does. */
    static void turnTo(final ReadActivity reader, boolean forward, final String chapter) throws Exception {
        for (int i = 0; i < 200 && !chapter.equals(head(reader)); i++) {
            if (forward) {
                reader.getPageView().nextPage();
            } else {
                reader.getPageView().prevPage();
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(chapter, head(reader));
    }

    /** Turns until the toast says so. */
    static void turnUntilToast(ReadActivity reader, boolean forward, String toast) throws Exception {
        for (int i = 0; i < 200 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            if (forward) {
                reader.getPageView().nextPage();
            } else {
                reader.getPageView().prevPage();
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesAndChaptersTurnBothWaysAndTheEndsSaySo() throws Exception {
        ReadActivity reader = open(book("长安")).get();
        String firstPage = page(reader);
        turnUntilToast(reader, false, "已经到第一章");
        assertEquals(firstPage, page(reader));

        turnTo(reader, true, "第2章 雨夜相逢");
        assertTrue(page(reader), page(reader).contains("第2章《雨"));
        // back into the first chapter: its last page, not its first
        turnTo(reader, false, "第1章 上元灯会");
        assertNotEquals(firstPage, page(reader));
        assertTrue(page(reader), page(reader).endsWith("。"));

        turnTo(reader, true, "第4章 长安月");
        turnUntilToast(reader, true, "已经到最后一章");
        assertEquals("第4章 长安月", head(reader));
    }

    @Test
    public void theChapterListMarksTheLastReadChapterAndATapOpensTheReaderThere() throws Exception {
        BookDesc book = book("长安");
        ActivityController<ReadActivity> read = open(book);
        turnTo(read.get(), true, "第2章 雨夜相逢");
        read.pause().stop().destroy();
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class).putExtra("book", stored);
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.chapter_list_view);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 4;
            }
        });
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("第2章 雨夜相逢", ((TextView) second.findViewById(R.id.mu_content)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.last_read_icon).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.last_read_icon).getVisibility());

        rows.getAdapter().getView(3, null, rows).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, started).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page(reader).length() > 0;
            }
        });
        assertEquals("第4章 长安月", head(reader));
    }
}
