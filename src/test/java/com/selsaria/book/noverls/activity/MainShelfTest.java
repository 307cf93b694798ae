/*
 * Robolectric tests of BookMainActivity: its tabs and pager, side menu and "more" dialog, and the
 * shelf list with its rows, pull-to-refresh update check, long-press menu and keep-shelf header.
 * Each test saves books straight into BookCatcher with store(), or with BookLocal for a local
 * file, and then opens the screen with open(). open() waits until the keep header's count has been
 * filled in. Rows are read by building adapter views past the list's headers. Helpers that return
 * Callables feed await for results that arrive from background work. closeDb empties the
 * application's counters and closes the database around every test.
 */
package com.selsaria.book.noverls.activity;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.local.LocalFileListActivity;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The other version's main screen: its pages and side menu, and the shelf
 * with its rows, the update check and the books' menu, through bookcatch to the stand-in sources.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShelfTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // All traffic goes through the proxy to the StandInServer started on the port that start
        // returns.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    @After
    public void closeDb() {
        // counters is the map the download test waits on to empty; clearing it stops entries left
        // by one test from reaching the next.
        BookApplication.getInstance().counters.clear();
        BookCatcher.closeDatabase();
    }

    /** A book of the stand-in, stored on the shelf with the given last chapter (and offline chapters). */
    static BookDesc store(String name, String lastChapter, int offline) {
        BookDesc desc = BookCatcher.catchBookDesc(BookCatcher.search(BookChannel.MIXED, name, 1).get(0),
                RuntimeEnvironment.getApplication());
        desc.setLastChapterTitle(lastChapter);
        desc.setHasOffline(offline);
        BookCatcher.saveBook(desc, RuntimeEnvironment.getApplication());
        return desc;
    }

    static BookMainActivity open() throws Exception {
        // The wait first checks that the count view exists, then that its text is non-empty, which
        // shows the shelf's first load has filled the header.
        final BookMainActivity main = Robolectric.buildActivity(BookMainActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.item_book_count) != null
                        && text(main.findViewById(R.id.self_keep_need), R.id.item_book_count).length() > 0;
            }
        });
        return main;
    }

    static ListView list(BookMainActivity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /**
     * Data rows only: the adapter count less the header and footer views, so an empty shelf gives
     * 0.
     */
    static int rows(BookMainActivity main) {
        ListView list = list(main);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * A polling form of rows() for await, used where deletions and moves finish in the background.
     */
    static Callable<Boolean> rows(final BookMainActivity main, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(main) == count;
            }
        };
    }

    /**
     * Checks row 0 only, and rebuilds it on each poll so the latest data is seen.
     */
    static Callable<Boolean> shown(final BookMainActivity main, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return row(main, 0).findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    static View row(BookMainActivity main, int position) {
        ListView list = list(main);
        // Offsets the position by the headers and builds a new view with null convertView; a view
        // fetched earlier does not update, so tests fetch the row again after a change.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Long-presses the row and picks the menu's entry (1 to 5). */
    static void menu(BookMainActivity main, int position, int entry) {
        // The entry number is 1-based, and anything outside 1 to 5 throws. As these tests use
        // them, 1 pins, 2 caches, 3 clears the cache, 4 moves to the keep shelf and 5 deletes.
        row(main, position).performLongClick();
        int[] rows = { R.id.dialog_choose_layout1, R.id.dialog_choose_layout2, R.id.dialog_choose_layout3,
                R.id.dialog_choose_layout4, R.id.dialog_choose_layout5 };
        ShadowDialog.getLatestDialog().findViewById(rows[entry - 1]).performClick();
    }

    @Test
    public void theTabsTurnThePagesAndTheMenuButtonShowsTheMenu() throws Exception {
        BookMainActivity main = open();
        assertEquals(main, BookMainActivity.getInstance());
        assertTrue(main.findViewById(R.id.book_shelf_btn).isSelected());
        main.findViewById(R.id.book_type_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type tab moves the pager to page 2; the add button further down moves it to page 1.
        assertEquals(2, main.pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.book_type_btn).isSelected());
        main.findViewById(R.id.book_shlef_menu_btn).performClick();
        View menu = main.findViewById(R.id.ac_menu_frame);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("点击头像登录", text(menu, R.id.menu_username));
        menu.findViewById(R.id.menu_more).performClick();
        assertEquals(SetMoreActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back with the side menu open hides the menu rather than leaving the screen.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.ac_menu_frame).getVisibility());

        // "more": local import, and signing in to sync the shelf
        main.findViewById(R.id.book_shelf_more2).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.btn_shelf_more_lorcal).performClick();
        assertEquals(LocalFileListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.book_shelf_more2).performClick();
        TextView sync = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_shelf_more_syn);
        assertEquals("登录并同步书架", sync.getText().toString());
        sync.performClick();
        // Not being signed in, the sync entry opens the sign-in choice dialog instead of syncing.
        assertEquals("请选择登录方式", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message))
                .getText().toString());
    }

    @Test
    public void aPullFindsNewChaptersAndARowOpensTheReaderOrTheDetail() throws Exception {
        // A search for this word finds the book titled 星河剑尊; it is stored with an old chapter
        // title so that a refresh has something newer to report.
        BookDesc stored = store("星河", "旧的一章", 0);
        final BookMainActivity main = open();
        assertEquals(1, rows(main));
        View row = row(main, 0);
        assertEquals("星河剑尊", text(row, R.id.txt_title));
        assertEquals("旧的一章", text(row, R.id.txt_latest));
        // A book just stored shows neither the updated marker nor the pinned marker.
        assertEquals(View.GONE, row.findViewById(R.id.img_has_updated).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_is_top).getVisibility());

        ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).setRefreshing();
        // setRefreshing starts the update check, and the updated marker on row 0 appears once the
        // source returns a different latest chapter.
        await(shown(main, R.id.img_has_updated));
        row = row(main, 0);
        assertTrue(!"旧的一章".equals(text(row, R.id.txt_latest)));
        // The update is also written to the stored record, not only to the row.
        assertEquals(1, BookCatcher.findIfExists(stored, main).getHasUpdated());

        // The row opens the reader, while the cover image inside it opens the detail screen.
        row.performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        row.findViewById(R.id.img_icon).performClick();
        assertEquals(BookDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuPinsCachesClearsMovesAndDeletes() throws Exception {
        BookDesc stored = store("星河", "旧的一章", 0);
        final BookMainActivity main = open();
        // pin
        menu(main, 0, 1);
        // Pinning reports with a toast and then redraws the row with the pinned marker.
        await(toast("置顶成功"));
        await(shown(main, R.id.img_is_top));
        assertEquals(1, BookCatcher.findIfExists(stored, main).getIsTop());
        // cache the whole book
        menu(main, 0, 2);
        // Entry 2 shows a popup window whose first choice caches the whole book and starts
        // DownloadService.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.dialog_choose_layout1).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is created and
        // started here by hand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // a book still downloading keeps its cache and its place
        menu(main, 0, 5);
        // Deleting while the book still has a counter entry is refused with a toast naming the
        // book.
        assertEquals("星河剑尊正在缓存中，请稍后删除", ShadowToast.getTextOfLatestToast());
        // The move below waits for the download to end, shown by counters becoming empty.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return BookApplication.getInstance().counters.isEmpty();
            }
        });
        // into the keep shelf
        menu(main, 0, 4);
        // Moving a book to the keep shelf takes its row off the shelf and raises the header's
        // count to 1.
        await(rows(main, 0));
        assertEquals("1本", text(main.findViewById(R.id.self_keep_need), R.id.item_book_count));
        assertEquals(1, BookCatcher.findBookInKeep(main).size());
    }

    @Test
    public void clearingTheCacheAndDeletingTakeTheirDataOff() throws Exception {
        // Stored with offline set to 1, so the row shows its progress text.
        BookDesc stored = store("星河", "旧的一章", 1);
        final BookMainActivity main = open();
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.txt_progress).getVisibility());
        menu(main, 0, 3);
        // Clearing the cache resets the offline flag in storage; the row's progress text
        // disappears once the list reloads.
        await(toast("清理成功"));
        assertEquals(0, BookCatcher.findIfExists(stored, main).getHasOffline());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return row(main, 0).findViewById(R.id.txt_progress).getVisibility() == View.GONE;
            }
        });
        menu(main, 0, 5);
        // After deletion the book is gone from storage, and the empty-shelf view shows once the
        // list has no rows.
        await(toast("删除成功"));
        assertNull(BookCatcher.findIfExists(stored, main));
        await(rows(main, 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.book_shelf_empty).getVisibility());
    }

    @Test
    public void theEmptyKeepShelfHidesAndALocalBookWithoutItsFileLeaves() throws Exception {
        // A local book whose file path does not exist.
        BookLocal.saveBook("不在了", "/nowhere/gone.txt");
        final BookMainActivity main = open();
        assertEquals(1, rows(main));
        assertEquals("不在了", text(row(main, 0), R.id.txt_title));
        // Tapping a local book whose file is missing removes its row and starts no activity.
        row(main, 0).performClick();
        await(rows(main, 0));
        assertNull(shadowOf(main).getNextStartedActivity());

        // the head: the keep shelf's screen, and the store to add books from
        View keep = main.findViewById(R.id.self_keep_need);
        // With nothing kept, the keep header counts 0 books.
        assertEquals("0本", text(keep, R.id.item_book_count));
        keep.performClick();
        assertEquals(BookKeepActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.book_shelf_add_layout).performClick();
        assertEquals(1, main.pager.getCurrentItem());
        // A long press on the keep header asks before hiding it; confirming hides the header and
        // stores the choice in the preferences.
        keep.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The message is looked up under the dialog's content view.
        assertEquals("是否隐藏养肥区", text(confirm.findViewById(android.R.id.content), R.id.dialog_message));
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.GONE, keep.getVisibility());
        assertTrue(ServiceLocator.getPrefManager().isFatAreaHidden());
    }
}
