/*
 * Tests what ActivityRead's pages show, with native graphics so text is measured and drawn at a
 * fixed screen size. open builds the reader for a book id and type and polls until its book is
 * ready; page joins the front page's lines, and tap and touch send synthetic touches: right side
 * forward, left side back, middle opens the menu. jump and follow route intents between open
 * activities as Android's singleTop and FLAG_ACTIVITY_CLEAR_TOP handling would, since a test built
 * with buildActivity gets no such routing. Several tests change shared state (proxy port, font
 * size, server data) and put back only the proxy port and the server chapters.
 */
package com.selsaria.book.noverls.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selsaria.book.noverls.ActivityBookCatalog;
import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.ActivityBookList;
import com.selsaria.book.noverls.ActivityMain;
import com.selsaria.book.noverls.BookDetailTest;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ShelfTabTest;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.local_read.epub.ActivityEpubCatalog;
import com.selsaria.book.noverls.ui.local_read.txt.ActivityTxtCatalog;
import com.selsaria.book.noverls.ui.local_read.txt.CatalogType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the reader's pages hold: an online book's chapter from the stand-in,
 * laid out into pages, the saved page on reopening, retry after a failed catalog, turns by touch in
 * both turn modes, and a chapter chosen in a catalog, shown by the open reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadPagesTest {

    /**
     * Kept so tests that point http.proxyPort at 1 can restore the server with proxyTo(port).
     */
    static int port;

    @BeforeClass
    public static void server() throws Exception {
        // start(0) returns the server's port, which proxyTo takes, once before any test.
        StandInServer.proxyTo(port = StandInServer.start(0));
    }

    static ActivityController<ActivityRead> open(int bookId, BookType type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRead.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_type", type.ordinal());
        ActivityController<ActivityRead> reader = Robolectric.buildActivity(ActivityRead.class, intent).setup();
        // Polls up to 200 times, 25 ms apart; it does not assert readiness, so a book that never
        // loads fails in the caller's assertions.
        for (int i = 0; i < 200 && !reader.get().contentManager.book.isReady(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reader;
    }

    /** The text of the page on top. */
    static String page(ActivityRead reader) {
        StringBuilder text = new StringBuilder();
        for (String line : reader.contentManager.frontPage.getContent().lines) {
            // Lines are joined with no separator, so a heading and the next text run together, as
            // in "第一章 雨夜城里下着雨".
            text.append(line);
        }
        return text.toString();
    }

    static void tap(ActivityRead reader, float xPart) {
        View pages = reader.contentManager;
        // xPart is a fraction of the width, at half the height; 0.9 lands at the right, 0.1 at the
        // left, 0.5 in the middle.
        touch(pages, MotionEvent.ACTION_DOWN, pages.getWidth() * xPart, pages.getHeight() / 2f);
        touch(pages, MotionEvent.ACTION_UP, pages.getWidth() * xPart, pages.getHeight() / 2f);
        // Down and up carry no delay between them, so the view sees a tap; idling runs work the
        // tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void opensAChapterFromTheServerAtTheSavedPage() throws Exception {
        // A first open with no saved page starts at chapter 1, and one tap at the right reaches
        // chapter 2.
        ActivityController<ActivityRead> first = open(1001, BookType.kOnlineBook);
        ActivityRead reader = first.get();
        assertTrue(page(reader), page(reader).startsWith("第1章 少年出山"));
        assertTrue(page(reader).contains("林川站在山巅"));
        assertEquals("第1章 少年出山", ((android.widget.TextView) reader.findViewById(com.selsaria.book.noverls.R.id.textReadStatus)).getText().toString());

        tap(reader, 0.9f);
        awaitPage(reader, "第2章");
        // Destroying the reader leaves chapter 2 as the saved place, which the second open starts
        // from.
        first.pause().stop().destroy();

        ActivityRead again = open(1001, BookType.kOnlineBook).get();
        assertTrue(page(again), page(again).startsWith("第2章 星陨之夜"));
        // The whole window is drawn into a bitmap and saved as a PNG, which must not be empty.
        Bitmap shot = Bitmap.createBitmap(again.getWindow().getDecorView().getWidth(),
                again.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        again.getWindow().getDecorView().draw(new Canvas(shot));
        File png = new File("target/reader-page.png");
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(png.length() > 0);
    }

    static void awaitPage(ActivityRead reader, String start) throws Exception {
        // Polls up to 200 times, 25 ms apart, and fails with the page text as the message.
        for (int i = 0; i < 200 && !page(reader).startsWith(start); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page(reader), page(reader).startsWith(start));
    }

    /**
     * A tap on a chapter of the catalog the reader opened. The catalog has finished when it starts
     * the reader, which is singleTop, so Android hands the jump to the open reader.
     */
    static void jump(ActivityController<ActivityRead> reader, final Activity catalog, ListView chapters, int index)
            throws Exception {
        // Set when the catalog starts the reader: true only if the catalog was already finishing
        // by then.
        final boolean[] finishedFirst = new boolean[1];
        Instrumentation.ActivityMonitor monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                finishedFirst[0] = catalog.isFinishing();
                // Returning null lets the start go through unchanged while the monitor records it.
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(monitor);
        // The reader is paused and stopped as it would be under the catalog, before the tap.
        reader.pause().stop();
        ShelfTabTest.tap(chapters, index);
        ShadowInstrumentation.getInstrumentation().removeMonitor(monitor);
        Intent started = shadowOf(catalog).getNextStartedActivity();
        assertTrue(finishedFirst[0]);
        // The reader's manifest launch mode must be singleTop, which is why newIntent, not a new
        // activity, takes the jump.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                catalog.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
        // Delivers the intent to the open reader, then brings it back to the front.
        reader.newIntent(started).restart().resume();
    }

    @Test
    public void aChapterChosenInTheCatalogShowsInTheOpenReader() throws Exception {
        ActivityController<ActivityRead> reader = open(1001, BookType.kOnlineBook);
        reader.get().findViewById(R.id.menu_book_contents).performClick();
        ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class,
                shadowOf(reader.get()).getNextStartedActivity()).setup().get();
        final ListView chapters = (ListView) catalog.findViewById(R.id.listBookChapters);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getAdapter().getCount() > 2;
            }
        });
        jump(reader, catalog, chapters, 2);
        // Index 2 is the third chapter; pausing saves the place under read_online_1001, starting
        // with that chapter index.
        awaitPage(reader.get(), "第3章 古剑认主");
        reader.pause();
        assertEquals("2,0", Reader.getInstance().getPreferences().getString("read_online_1001", null));
    }

    /**
     * Follows an intent to the reader as Android does: the topmost of the open readers (the last
     * given that is not finishing) takes a FLAG_ACTIVITY_CLEAR_TOP intent (the pages over it close),
     * and an intent it passes on goes the same way; else a new reader opens.
     */
    @SafeVarargs
    static ActivityController<ActivityRead> follow(Intent started, ActivityController<ActivityRead>... open) {
        // Only a FLAG_ACTIVITY_CLEAR_TOP intent goes to an open reader; it walks from the last
        // given reader down.
        for (int i = open.length - 1; i >= 0 && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
            if (!open[i].get().isFinishing()) {
                open[i].newIntent(started);
                // If the reader starts another intent in answer, that intent is what the next
                // reader down receives; null means this reader kept it.
                Intent passed = shadowOf(open[i].get()).getNextStartedActivity();
                if (passed == null) {
                    return open[i];
                }
                started = passed;
            }
        }
        // No reader kept the intent, so a new reader is built from the last intent passed on.
        return Robolectric.buildActivity(ActivityRead.class, started).setup();
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp-xhdpi")
    public void theReaderOfItsDetailPageComesBackAtItsPageAndStillTurns() throws Exception {
        // Font size 80 on a 480dp-high screen spreads a chapter over pages, so one tap at the
        // right stays inside chapter 1.
        Reader.getAppCallback().getReadSettings().setFontSize(80);
        ActivityController<ActivityRead> reader = open(1001, BookType.kOnlineBook);
        tap(reader.get(), 0.9f);
        String read = page(reader.get());
        // These two menu clicks make the reader start ActivityBookInfo, built next as detail.
        ReaderMenuTest.click(reader.get(), R.id.bnInfoTranscoding);
        ReaderMenuTest.click(reader.get(), R.id.btnNegative);
        ActivityController<ActivityBookInfo> detail = Robolectric.buildActivity(ActivityBookInfo.class,
                shadowOf(reader.get()).getNextStartedActivity()).setup();
        reader.pause().stop();

        // another book from there opens in a reader of its own, over the first one
        ActivityBookInfo other = BookDetailTest.open(1007, "山海行记");
        other.findViewById(R.id.btnRead).performClick();
        // With only the first reader open, it passes the other book's intent on, so follow builds
        // a new reader.
        ActivityController<ActivityRead> otherReader = follow(shadowOf(other).getNextStartedActivity(), reader);
        awaitPage(otherReader.get(), "第1章 出门");
        otherReader.pause().stop();

        // the first book's 开始阅读: the other book's reader on top passes it on and closes
        detail.get().findViewById(R.id.btnRead).performClick();
        ActivityController<ActivityRead> again = follow(shadowOf(detail.get()).getNextStartedActivity(), reader,
                otherReader);
        assertTrue(otherReader.get().isFinishing());
        otherReader.destroy();
        // The first reader kept the intent, so it is the same controller; after restart it shows
        // the page read before and still turns.
        assertTrue(again == reader);
        detail.pause().stop().destroy();
        reader.restart().resume();
        assertEquals(read, page(reader.get()));
        tap(reader.get(), 0.9f);
        assertNotEquals(read, page(reader.get()));
        tap(reader.get(), 0.5f);
        // A tap in the middle opens the read menu instead of turning.
        assertTrue(ReaderMenuTest.shown(reader.get(), R.id.viewReadMenu));
    }

    /** A chapter the stand-in serves from now on, after the book's last. */
    static void addChapter(JsonArray chapters, String title) {
        // A chapter is a two-element array, title then text; adding to the server's live data lets
        // later requests see it.
        JsonArray chapter = new JsonArray();
        chapter.add(title);
        chapter.add(title + "：刚刚更新的一章。");
        chapters.add(chapter);
    }

    @Test
    public void chaptersTheServerAddsOpenFromTheCatalogAndWhenTheBookOpensAgain() throws Exception {
        JsonArray chapters = null;
        for (JsonElement book : StandInServer.data().getAsJsonArray("books")) {
            if (book.getAsJsonObject().get("id").getAsInt() == 1005) {
                chapters = book.getAsJsonObject().getAsJsonArray("chapters");
            }
        }
        // Opened and closed once while the book has two chapters, before the third is added.
        open(1005, BookType.kOnlineBook).pause().stop().destroy();
        addChapter(chapters, "第3章 回禁地");
        try {
            final ActivityController<ActivityRead> reader = open(1005, BookType.kOnlineBook);
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    // The reopened reader must see three chapters, two before plus the one added.
                    return reader.get().contentManager.book.getChapterCount() == 3;
                }
            });
            tap(reader.get(), 0.9f);
            awaitPage(reader.get(), "第2章");
            tap(reader.get(), 0.9f);
            awaitPage(reader.get(), "第3章 回禁地");

            // one more while the reader is open: its catalog lists it, and a tap shows it
            addChapter(chapters, "第4章 再出发");
            reader.get().findViewById(R.id.menu_book_contents).performClick();
            ActivityBookCatalog catalog = Robolectric.buildActivity(ActivityBookCatalog.class,
                    shadowOf(reader.get()).getNextStartedActivity()).setup().get();
            final ListView list = (ListView) catalog.findViewById(R.id.listBookChapters);
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 4;
                }
            });
            jump(reader, catalog, list, 3);
            awaitPage(reader.get(), "第4章 再出发");
        } finally {
            // Trims back to the book's two chapters even when an assertion fails, so later tests
            // see the server's data unchanged.
            while (chapters.size() > 2) {
                chapters.remove(2);
            }
        }
    }

    @Test
    public void retryAfterAFailedCatalogLoadsItAndShowsThePage() throws Exception {
        ContentValues book = new ContentValues();
        book.put("id", 1001);
        book.put("title", "星河剑尊");
        // A row in the book table puts 1001 on the shelf ActivityBookList shows; the tap skips
        // header rows to reach it.
        Reader.getInstance().getDatabase().insert("book", null, book);
        ActivityBookList shelf = Robolectric.buildActivity(ActivityBookList.class).setup().get();
        ListView list = (ListView) shelf.findViewById(R.id.listBooks);
        ShelfTabTest.tap(list, list.getHeaderViewsCount());
        final ActivityRead reader;
        // Proxy port 1 makes the reader's loading fail, which shows the retry panel, the parent of
        // bnReTry.
        System.setProperty("http.proxyPort", "1");
        try {
            reader = Robolectric.buildActivity(ActivityRead.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    return ((View) reader.findViewById(R.id.bnReTry).getParent()).getVisibility() == View.VISIBLE;
                }
            });
        } finally {
            // Restored before retry so the second load reaches the server.
            StandInServer.proxyTo(port);
        }
        reader.findViewById(R.id.bnReTry).performClick();
        awaitPage(reader, "第1章 少年出山");
    }

    @Test
    public void aSavedChapterOpensWithoutNetworkAfterLeavingTheProgram() throws Exception {
        // The main screen is created and destroyed around the first open, which saves chapter 1
        // while the server is reachable.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        open(1003, BookType.kOnlineBook).pause().stop().destroy();
        main.pause().stop().destroy();
        System.setProperty("http.proxyPort", "1");
        try {
            ActivityRead reader = open(1003, BookType.kOnlineBook).get();
            assertTrue(page(reader), page(reader).startsWith("第1章 上元灯会"));
            // chapter 2 was never saved
            tap(reader, 0.9f);
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    // String.valueOf turns a missing toast into "null" so the wait keeps polling
                    // until the failure toast appears.
                    return "加载失败，请检查后重试！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
                }
            });
            // A failed load leaves the page on chapter 1.
            assertTrue(page(reader), page(reader).startsWith("第1章 上元灯会"));
        } finally {
            StandInServer.proxyTo(port);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp-xhdpi")
    public void turnsPagesByTouchInBothModes() throws Exception {
        Reader.getAppCallback().getReadSettings().setFontSize(80);
        ActivityRead reader = open(1001, BookType.kOnlineBook).get();
        String first = page(reader);
        assertTrue(first, first.startsWith("第1章"));
        tap(reader, 0.1f);
        // A left tap on the first page cannot go back, so only the toast shows.
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());

        // a drag to the left in the slide turn: the rest of chapter 1
        View pages = reader.contentManager;
        int h = pages.getHeight() / 2;
        touch(pages, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.8f, h);
        touch(pages, MotionEvent.ACTION_MOVE, pages.getWidth() * 0.5f, h);
        touch(pages, MotionEvent.ACTION_MOVE, pages.getWidth() * 0.2f, h);
        touch(pages, MotionEvent.ACTION_UP, pages.getWidth() * 0.2f, h);
        String second = page(reader);
        assertNotEquals(first, second);
        // The sentence checked runs across the page break, so it is found only in both pages
        // joined, which shows the turn dropped no text.
        assertTrue(first + second, (first + second).contains("剑在人在，心定则剑定。风吹过松林"));

        // the page curl: a tap at the right goes on to chapter 2, one at the left comes back
        Reader.getAppCallback().getReadSettings().setTurnMode(2);
        tap(reader, 0.9f);
        awaitPage(reader, "第2章");
        tap(reader, 0.1f);
        // A left tap from chapter 2's first page goes back to chapter 1's last page, which is the
        // second page here.
        assertEquals(second, page(reader));
    }

    @Test
    public void aSmallerReaderLaysTheOpenPageOutAgain() throws Exception {
        Reader.getAppCallback().getReadSettings().setFontSize(80);
        ActivityRead reader = open(1001, BookType.kOnlineBook).get();
        String full = page(reader);
        View pages = reader.contentManager;
        // Laying the pages out at half height re-lays out the open page, which then holds less
        // text.
        pages.layout(0, 0, pages.getWidth(), pages.getHeight() / 2);
        assertTrue(full + " / " + page(reader), page(reader).length() < full.length());
    }

    @Test
    public void theLastPageOfTheBookShowsTheLastPagePanel() throws Exception {
        ActivityRead reader = open(1005, BookType.kOnlineBook).get();
        tap(reader, 0.9f);
        // Book 1005 has two chapters, so after this turn the reader is in the last one.
        awaitPage(reader, "第2章");
        assertTrue(!reader.lastPageAd.isEnabled());
        tap(reader, 0.9f);
        // A turn past the book's last page enables the last-page panel and moves the front page
        // left, past 0.
        assertTrue(reader.lastPageAd.isEnabled());
        assertTrue(reader.contentManager.frontPage.getLeft() < 0);
    }

    static int addLocalBook(String title, File file, String format) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("path", file.getPath());
        row.put("format", format);
        row.put("add_time", System.currentTimeMillis());
        // insert returns the new row id, used as the book id; the file need not pass through
        // LocalBookManager.
        return (int) Reader.getInstance().getDatabase().insert("local_book", null, row);
    }

    static void zip(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
    }

    @Test
    public void readsALocalTxtAndALocalEpubWithTheirCatalogs() throws Exception {
        File txt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "雨夜.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write("第一章 雨夜\n城里下着雨，老陈推开茶馆的门。\n第二章 来客\n门外站着一个撑伞的少年。\n".getBytes("UTF-8"));
        out.close();
        int txtId = addLocalBook("雨夜", txt, "txt");
        ActivityController<ActivityRead> read = open(txtId, BookType.kLocalTxtBook);
        ActivityRead reader = read.get();
        // The first page joins chapter 1's heading and text; one tap at the right starts chapter
        // 2.
        assertTrue(page(reader), page(reader).startsWith("第一章 雨夜城里下着雨"));
        tap(reader, 0.9f);
        assertTrue(page(reader), page(reader).startsWith("第二章 来客门外站着一个撑伞的少年"));
        reader.findViewById(com.selsaria.book.noverls.R.id.menu_book_contents).performClick();
        Intent catalog = shadowOf(reader).getNextStartedActivity();
        assertEquals(ActivityTxtCatalog.class.getName(), catalog.getComponent().getClassName());
        // The TXT catalog is started as kInReading, so a tap on chapter 0 goes back to the open
        // reader.
        assertEquals(CatalogType.kInReading.ordinal(), catalog.getIntExtra(ActivityTxtCatalog.extraTypeKey, -1));
        Activity txtCatalog = Robolectric.buildActivity(ActivityTxtCatalog.class, catalog).setup().get();
        jump(read, txtCatalog, (ListView) txtCatalog.findViewById(R.id.catalogList), 0);
        awaitPage(reader, "第一章 雨夜城里下着雨");

        File epub = new File(RuntimeEnvironment.getApplication().getFilesDir(), "灯塔.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub));
        zip(zip, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/>"
                + "</rootfiles></container>");
        zip(zip, "OEBPS/content.opf", "<package><manifest>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "</manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        zip(zip, "OEBPS/toc.ncx", "<ncx><navMap><navPoint id=\"n1\"><navLabel><text>序章 灯塔</text></navLabel>"
                + "<content src=\"c1.xhtml\"/></navPoint><navPoint id=\"n2\"><navLabel><text>终章 潮汐</text>"
                + "</navLabel><content src=\"c2.xhtml\"/></navPoint></navMap></ncx>");
        // c1's head title is not shown: the page starts with the h1 heading and the paragraph.
        zip(zip, "OEBPS/c1.xhtml", "<html><head><title>x</title></head><body><h1>序章 灯塔</h1>"
                + "<p>守塔人每晚点亮那盏灯。</p></body></html>");
        zip(zip, "OEBPS/c2.xhtml", "<html><body><h1>终章 潮汐</h1><p>潮水退去，灯还亮着。</p></body></html>");
        zip.close();
        int epubId = addLocalBook("灯塔", epub, "epub");
        read = open(epubId, BookType.kLocalEpubBook);
        reader = read.get();
        assertTrue(page(reader), page(reader).startsWith("序章 灯塔守塔人每晚点亮那盏灯。"));
        // 目录, then a tap on the second chapter: the open reader shows it, and back leaves it
        reader.findViewById(R.id.menu_book_contents).performClick();
        ActivityEpubCatalog epubCatalog = Robolectric.buildActivity(ActivityEpubCatalog.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        jump(read, epubCatalog, (ListView) epubCatalog.findViewById(R.id.catalogList), 1);
        awaitPage(reader, "终章 潮汐潮水退去");
        // The status bar shows the chapter title, and a left tap returns to the first chapter.
        assertEquals("终章 潮汐", ((android.widget.TextView) reader.findViewById(R.id.textReadStatus)).getText().toString());
        tap(reader, 0.1f);
        assertTrue(page(reader), page(reader).startsWith("序章 灯塔守塔人"));
        // Back from the reader finishes it.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
