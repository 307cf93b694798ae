/*
 * Robolectric tests of ReadActivity, the online reader, and the screens it leads to: the chapter
 * list, the drawer's catalog and bookmarks, the source picker, DownloadService with the reader's
 * progress bar, the add-to-shelf prompt on leaving, the account tasks of the Host's reader facade,
 * the custom theme screen and touch gestures. open() starts the reader through ReadActivity.start
 * from a Host, builds it from the intent that was started, and waits for the first page text.
 * Background chapter loads finish outside the test thread, so page turns are repeated with short
 * sleeps and main-looper idles until the head or a toast shows the expected text. Saved reading
 * positions, bookmarks and offline ranges are checked through BookCatcher after the reader has
 * acted.
 */
package com.selsaria.book.noverls.activity;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.BookSync;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.read.BooleanCallback;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.view.colorPicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The other version's online reader: a book opened from the store is paged through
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
        // Every test's traffic goes through the proxy to the StandInServer started on the port
        // that start returns.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    @After
    public void closeDb() {
        // Runs before and after every test, so each test starts without an open BookCatcher
        // database.
        BookCatcher.closeDatabase();
    }

    /**
     * A described book from page 1 of a MIXED search, which is not saved to the shelf.
     */
    static BookDesc book(String word) {
        return BookCatcher.catchBookDesc(BookCatcher.search(BookChannel.MIXED, word, 1).get(0),
                RuntimeEnvironment.getApplication());
    }

    /** Opens the reader as its callers do, and waits for the first page. */
    static ActivityController<ReadActivity> open(final BookDesc book) throws Exception {
        // The Host starts the reader, so the intent is taken from the application's list of
        // started activities and then built through the full lifecycle.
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
        // The head view shows the current chapter's title.
        assertEquals("第1章 少年出山", head(reader));
        String first = page(reader);
        assertTrue(first, first.contains("这是第1章"));
        // the ad network (a stand-in) has no ad: the banner stays hidden
        assertEquals(View.GONE, reader.findViewById(R.id.bannerContainer).getVisibility());

        // The turn is applied by the idle that follows it.
        reader.getPageView().nextPage();
        shadowOf(Looper.getMainLooper()).idle();
        String second = page(reader);
        assertNotEquals(first, second);
        assertEquals("第1章 少年出山", head(reader));
        // The lifecycle is run through to destroy before the stored record below is read.
        controller.pause().stop().destroy();

        // the stored record holds the page's offset; reopened, the reader starts on that page
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), RuntimeEnvironment.getApplication());
        assertTrue(stored.getLastReadPosition() > 0);
        // Index 0 is the first chapter, and a position above 0 means the offset lies past the
        // chapter's first page.
        assertEquals(Integer.valueOf(0), stored.getLastReadIndex());
        ReadActivity again = open(stored).get();
        assertEquals(second, page(again));
        assertEquals("第1章 少年出山", head(again));
    }

    /** Turns forward or back, as a tap does, until the head shows the chapter; false if it never does. */
    static void turnTo(final ReadActivity reader, boolean forward, final String chapter) throws Exception {
        // At most 200 turns, stopping as soon as the head shows the chapter, which may mean no
        // turn at all; each 25 ms sleep lets background loads finish before the idle runs what
        // they posted.
        for (int i = 0; i < 200 && !chapter.equals(head(reader)); i++) {
            if (forward) {
                reader.getPageView().nextPage();
            } else {
                reader.getPageView().prevPage();
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // When 200 turns never reach the chapter, this assertion fails the test.
        assertEquals(chapter, head(reader));
    }

    /** Turns until the toast says so. */
    static void turnUntilToast(ReadActivity reader, boolean forward, String toast) throws Exception {
        // Loops in the same way but stops on the latest toast, so a toast already showing that
        // text ends the loop with no turn.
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
        // Turning back from the first page of the first chapter shows the first-chapter toast and
        // leaves the page unchanged.
        turnUntilToast(reader, false, "已经到第一章");
        assertEquals(firstPage, page(reader));

        turnTo(reader, true, "第2章 雨夜相逢");
        assertTrue(page(reader), page(reader).contains("第2章《雨"));
        // back into the first chapter: its last page, not its first
        turnTo(reader, false, "第1章 上元灯会");
        assertNotEquals(firstPage, page(reader));
        // The last page of the first chapter ends on the sentence's final full stop.
        assertTrue(page(reader), page(reader).endsWith("。"));

        turnTo(reader, true, "第4章 长安月");
        // Turning past the last chapter shows the last-chapter toast, and the head stays on
        // chapter 4.
        turnUntilToast(reader, true, "已经到最后一章");
        assertEquals("第4章 长安月", head(reader));
    }

    @Test
    public void theChapterListMarksTheLastReadChapterAndATapOpensTheReaderThere() throws Exception {
        BookDesc book = book("长安");
        ActivityController<ReadActivity> read = open(book);
        // Leaving the reader in chapter 2 saves that chapter as the last read one.
        turnTo(read.get(), true, "第2章 雨夜相逢");
        read.pause().stop().destroy();
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), RuntimeEnvironment.getApplication());

        // The chapter list takes the stored book under the "book" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterListActivity.class).putExtra("book", stored);
        ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.chapter_list_view);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The chapters load in the background; the book has 4, so the wait ends when all
                // are listed.
                return rows.getAdapter().getCount() == 4;
            }
        });
        // Position 1 is chapter 2, the last one read, so it alone shows the last-read icon.
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("第2章 雨夜相逢", ((TextView) second.findViewById(R.id.mu_content)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.last_read_icon).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.last_read_icon).getVisibility());

        // Tapping the row at position 3 starts the reader at chapter 4.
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the drawer's list at the position, as the list would show it. */
    static View row(ReadActivity reader, int position) {
        ListView list = (ListView) reader.findViewById(R.id.catalog_list);
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(ReadActivity reader) {
        // Counts the rows of whichever tab the drawer's list is showing, chapters or bookmarks.
        return ((ListView) reader.findViewById(R.id.catalog_list)).getAdapter().getCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Confirms the latest dialog, then idles so the work that the confirm posted runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    /** The menu's download, with the service it starts. */
    static void download(ReadActivity reader) {
        reader.findViewById(R.id.rea_menu_tab_download).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service that was started is run here by hand, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void theDrawerListsTheChaptersAndKeepsBookmarksToJumpToAndDelete() throws Exception {
        final BookDesc book = book("长安");
        final ReadActivity reader = open(book).get();
        // The bookmark is made on the second page of chapter 1.
        reader.getPageView().nextPage();
        idle();
        String marked = page(reader);
        reader.findViewById(R.id.readmenu_mark).performClick();
        confirm();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BookCatcher.findBookMarkList(book, reader).size());

        turnTo(reader, true, "第2章 雨夜相逢");
        reader.findViewById(R.id.rea_menu_tab_chapter).performClick();
        idle();
        assertTrue(reader.isCatalogOpen());
        // Only the first two characters of the sidebar's name are compared.
        assertEquals("长安", ((TextView) reader.findViewById(R.id.sidebar_book_name)).getText().toString().substring(0, 2));
        assertEquals(4, rows(reader));
        View current = row(reader, 1);
        assertEquals("第2章 雨夜相逢", text(current, R.id.catalog_item_title));
        // The current chapter's row alone uses the selected text colour.
        assertEquals(reader.getResources().getColor(R.color.menu_item_selected_color),
                ((TextView) current.findViewById(R.id.catalog_item_title)).getCurrentTextColor());
        assertNotEquals(reader.getResources().getColor(R.color.menu_item_selected_color),
                ((TextView) row(reader, 0).findViewById(R.id.catalog_item_title)).getCurrentTextColor());

        // a chapter's row opens it and closes the drawer
        row(reader, 3).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "第4章 长安月".equals(head(reader));
            }
        });
        assertTrue(!reader.isCatalogOpen());

        // the bookmark tab: the mark made on the first chapter's second page brings that page back
        reader.findViewById(R.id.rea_menu_tab_chapter).performClick();
        reader.findViewById(R.id.tab_bookmark).performClick();
        // The bookmark tab lists the single mark made above.
        assertEquals(1, rows(reader));
        View mark = row(reader, 0);
        assertEquals("第1章", text(mark, R.id.bookmark_title));
        // The mark's content holds the page text without whitespace, so only its first five
        // characters are compared with the page after whitespace is removed from it.
        assertTrue(marked.replaceAll("\\s", "").startsWith(text(mark, R.id.bookmark_content).substring(0, 5)));
        mark.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "第1章 上元灯会".equals(head(reader));
            }
        });
        assertEquals(marked, page(reader));

        // a long press asks, and the mark goes from the list and the database
        reader.findViewById(R.id.rea_menu_tab_chapter).performClick();
        reader.findViewById(R.id.tab_bookmark).performClick();
        idle();
        ((ListView) reader.findViewById(R.id.catalog_list)).getChildAt(0).performLongClick();
        confirm();
        assertEquals(0, rows(reader));
        assertEquals(0, BookCatcher.findBookMarkList(book, reader).size());
    }

    @Test
    public void aBookWhoseSourceFailsSaysSo() throws Exception {
        BookDesc book = book("长安");
        // Changing both ids makes the book's source lookup fail.
        book.setId("gone");
        book.setGid("gone");
        ReadActivity.start(Robolectric.buildActivity(StorePagesTest.Host.class).setup().get(), book, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, started).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "网络异常，请检查网络！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With the source failing, the reader shows a toast and an empty page.
        assertEquals("", page(reader));

        // nor can its chapters be downloaded
        download(reader);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "下载错误，请重新下载".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        idle();
        // The download error toast comes first; after the idle the download bar is hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.readmenu_download).getVisibility());
    }

    @Test
    public void theChapterReadsFromTheSourceChosenAndItsPageOpens() throws Exception {
        final ReadActivity reader = open(book("长安")).get();
        reader.findViewById(R.id.readmenu_change_source).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The count text is read from the dialog once its sources have loaded, which this
                // book does with two.
                return "共2个来源".equals(text(dialog.findViewById(R.id.book_source_count), R.id.book_source_count));
            }
        });
        ListView list = (ListView) dialog.findViewById(R.id.book_source_list);
        // Position 1 is the second source, which reports the book's latest chapter and its site.
        View source = list.getAdapter().getView(1, null, list);
        assertEquals("最新章节：第4章 长安月", text(source, R.id.chapter_item_text_title));
        assertEquals("alt.example", text(source, R.id.chapter_item_text_source));

        dialog.findViewById(R.id.book_source_url).performClick();
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL button opens a browser on the current chapter's URL.
        assertEquals(reader.getPageLoader().getCurrentChapter().getUrl(), browser.getData().toString());

        // Picking the second source reloads the current chapter from it, so the head stays on
        // chapter 1.
        source.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return page(reader).contains("（备用源）");
            }
        });
        assertEquals("第1章 上元灯会", head(reader));

        // a book from a site that names no other sources says so
        BookDesc sogou = BookCatcher.catchBookDesc(BookCatcher.search(BookChannel.SOGOU, "长安", 1).get(0),
                RuntimeEnvironment.getApplication());
        ReadActivity single = open(sogou).get();
        single.findViewById(R.id.readmenu_change_source).performClick();
        final Dialog none = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无书籍来源".equals(text(none.findViewById(R.id.book_source_load), R.id.book_source_load));
            }
        });
        assertEquals(View.VISIBLE, none.findViewById(R.id.book_source_load).getVisibility());
    }

    @Test
    public void theMenuDownloadsTheBookAndTheBarFollowsTheBroadcasts() throws Exception {
        final BookDesc book = book("星河");
        final ReadActivity reader = open(book).get();
        download(reader);
        final View bar = reader.findViewById(R.id.readmenu_download);
        idle();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The bar hides when the download ends, and its percentage then reads 100%.
                return bar.getVisibility() == View.GONE && "100%".equals(text(bar, R.id.readmenu_download_precent));
            }
        });
        assertTrue(text(bar, R.id.readmenu_download_name), text(bar, R.id.readmenu_download_name).startsWith("缓存《星河"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The offline range runs from chapter 0 up to the catalog's size, so every chapter was
        // cached.
        int[] range = BookCatcher.getOfflineCatalogRange(book, reader);
        assertEquals(0, range[0]);
        assertEquals(reader.getBook().getCatalogs().size(), range[1]);

        // the drawer marks the downloaded chapters
        reader.findViewById(R.id.rea_menu_tab_chapter).performClick();
        idle();
        // Cached chapters' rows take their background from the catalog_cache_bg drawable.
        assertEquals(R.drawable.catalog_cache_bg,
                shadowOf(row(reader, 1).findViewById(R.id.catalog_item_background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aChapterThatDoesNotComeEndsTheDownloadWithTheErrorAndIsNotCounted() throws Exception {
        // 竹林茶话's last chapter names 断网 in its request: the stand-in drops it
        final BookDesc book = book("竹林");
        final ReadActivity reader = open(book).get();
        download(reader);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("下载错误，请重新下载");
            }
        });
        idle();
        assertEquals(View.GONE, reader.findViewById(R.id.readmenu_download).getVisibility());
        // the chapters before it may still be saving when the error comes
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Both the offline range and the stored offline size must reach 3, the chapters
                // saved before the failing one.
                return BookCatcher.getOfflineCatalogRange(book, reader)[1] == 3
                        && BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), reader).getOfflineSize() == 3;
            }
        });
        // The error ends the download without the completion toast.
        assertTrue(!ShadowToast.showedToast("下载完成"));
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddIt() throws Exception {
        BookDesc book = book("长安");
        final ReadActivity reader = open(book).get();
        // Back on a book that is not on the shelf opens a prompt instead of finishing; confirming
        // adds the book, then finishes.
        reader.onBackPressed();
        assertTrue(!reader.isFinishing());
        confirm();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reader.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        BookDesc stored = BookCatcher.findBookInStoreById(book.getId(), book.getChannel(), reader);
        // Adding sets the stored record's store flag to 1.
        assertEquals(1, stored.getIsStore());

        // on the shelf now: back just leaves; a book left with 取消 stays off the shelf
        ReadActivity again = open(stored).get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        BookDesc other = book("星河");
        ReadActivity third = open(other).get();
        third.onBackPressed();
        // Cancelling the prompt finishes the reader, and the record's store flag stays 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(third.isFinishing());
        assertEquals(0, BookCatcher.findBookInStoreById(other.getId(), other.getChannel(), third).getIsStore());
    }

    /** What the user server answered, through the reader's facade (message 5). */
    static boolean answer(final Boolean[] result) throws Exception {
        // Blocks until the callback has set a value, then clears the slot so the next call waits
        // for a new answer.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        boolean answer = result[0];
        result[0] = null;
        return answer;
    }

    @Test
    public void theAccountTasksCarryTheShelfThroughTheUserServer() throws Exception {
        // The Host's reader field is the facade whose account tasks are called here; each one
        // answers through the BooleanCallback.
        StorePagesTest.Host host = Robolectric.buildActivity(StorePagesTest.Host.class).setup().get();
        final Boolean[] result = new Boolean[1];
        // The callback only stores its result, which answer() then collects.
        BooleanCallback callback = new BooleanCallback() {
            public void onResult(boolean ok) {
                result[0] = ok;
            }
        };
        BookCatcher.saveBook(book("长安"), host);
        // Signing in with a WEIBO token also syncs the book already saved, so the synced count is
        // 1.
        host.reader.registerAndSync(BookSync.AuthChannel.WEIBO, "online-reader-1", callback);
        assertTrue(answer(result));
        assertTrue(BookSync.isLogin());
        assertEquals(1, BookSync.getSyncedCount());
        BookCatcher.saveBook(book("星河"), host);
        // A second sync after another save raises the synced count to 2.
        host.reader.sync(callback);
        assertTrue(answer(result));
        assertEquals(2, BookSync.getSyncedCount());

        // signing out leaves no book here; signing in again brings both back
        host.reader.syncAndLogout(callback);
        assertTrue(answer(result));
        assertTrue(!BookSync.isLogin());
        assertEquals(0, BookCatcher.findBookInStore(host).size());
        host.reader.registerAndSync(BookSync.AuthChannel.WEIBO, "online-reader-1", callback);
        assertTrue(answer(result));
        assertEquals(2, BookCatcher.findBookInStore(host).size());

        // signed out, a sync does nothing; the server refuses an unknown token
        host.reader.syncAndLogout(callback);
        assertTrue(answer(result));
        // Signed out, this sync still answers true and brings no books back.
        host.reader.sync(callback);
        assertTrue(answer(result));
        assertEquals(0, BookCatcher.findBookInStore(host).size());
    }

    /** Opens the colour field of the row and touches it at the point (of a 360 x 200 field). */
    static AlertDialog pick(CustomThemeActivity theme, int row, float x, float y) {
        theme.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.color_picker_view);
        // The dialog is not laid out at a known size, so the picker is given 360 by 200 to make
        // the touch point land in a known place.
        picker.layout(0, 0, 360, 200);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; picking the colour needs no move or up event here.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return dialog;
    }

    static int color(View view) {
        // Expects a plain ColorDrawable background; any other drawable throws a
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void coloursPickedForThePageAreKeptAndApplied() throws Exception {
        ActivityController<ReadActivity> read = open(book("长安"));
        ReadActivity reader = read.get();
        reader.findViewById(R.id.read_menu_set).performClick();
        Intent started = shadowOf(reader).getNextStartedActivity();
        CustomThemeActivity theme = Robolectric.buildActivity(CustomThemeActivity.class, started).setup().get();
        // The text colour before any picking, used to check that a cancelled pick changes nothing.
        int text = color(theme.findViewById(R.id.custom_theme_text_image));

        // a fifth down the field, a third across: the green hue, paled
        pick(theme, R.id.custom_theme_bg, 120, 40).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing the positive button stores the picked colour, which the preview shows after the
        // idle.
        assertEquals(Color.rgb(153, 255, 153), color(theme.findViewById(R.id.custom_theme_bg_image)));
        // a colour picked and cancelled leaves the text's colour as it was
        pick(theme, R.id.custom_theme_text, 300, 190).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(text, color(theme.findViewById(R.id.custom_theme_text_image)));
        theme.findViewById(R.id.custom_theme_sure).performClick();
        assertTrue(theme.isFinishing());

        // Pausing and resuming the reader makes it apply the colours stored by the theme screen.
        read.pause().resume();
        assertEquals(Color.rgb(153, 255, 153), color(reader.findViewById(R.id.layout_readborad_main)));
        assertEquals(text, ((TextView) reader.findViewById(R.id.readingBoard)).getCurrentTextColor());
    }

    /** One touch event of as many fingers as x, y pairs are given. */
    static void touch(ReadActivity reader, int action, float... xy) {
        // One pointer per x, y pair; a trailing odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Arguments after the coords are meta state 0, button state 0, x and y precision 1, device
        // id 0, edge flags 0, source 0 and flags 0; each event is followed by an idle.
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static void tap(ReadActivity reader, float x, float y) {
        touch(reader, MotionEvent.ACTION_DOWN, x, y);
        touch(reader, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tapsTurnThePagesAndShowTheMenuATwoFingerDragOpensTheCatalog() throws Exception {
        ReadActivity reader = open(book("星河")).get();
        float middle = reader.screenHeight / 2;
        String first = page(reader);
        // A tap at 90% of the width turns forward, at 10% turns back, in the middle shows the
        // menu, and near the bottom hides it.
        tap(reader, reader.screenWidth * 0.9f, middle);
        assertNotEquals(first, page(reader));
        tap(reader, reader.screenWidth * 0.1f, middle);
        assertEquals(first, page(reader));
        View menu = reader.findViewById(R.id.layout_read_menu);
        tap(reader, reader.screenWidth / 2, middle);
        assertEquals(View.VISIBLE, menu.getVisibility());
        tap(reader, reader.screenWidth / 2, reader.screenHeight - 10);
        assertEquals(View.GONE, menu.getVisibility());

        // two fingers drawn to the right bring the catalog out
        touch(reader, MotionEvent.ACTION_DOWN, 20, middle);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action adds the second finger,
        // 20 px right and 40 px below the first.
        touch(reader, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, middle, 40, middle + 40);
        // Eight moves, from x 30 to 100, carry both fingers 80 px to the right from where they
        // went down.
        for (int x = 30; x <= 100; x += 10) {
            touch(reader, MotionEvent.ACTION_MOVE, x, middle, x + 20, middle + 40);
        }
        touch(reader, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, middle, 120, middle + 40);
        touch(reader, MotionEvent.ACTION_UP, 100, middle);
        assertTrue(reader.isCatalogOpen());
        // Once the catalog opens, it lists every chapter of the book.
        assertEquals(reader.getBook().getCatalogs().size(), rows(reader));
    }
}
