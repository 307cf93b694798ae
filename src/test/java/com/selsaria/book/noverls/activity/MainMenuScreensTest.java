/*
 * Robolectric tests that drive the keep shelf, the keyword launch screen, the settings screen and
 * the side menu's sign-in, info and logout flow against a local StandInServer. The server is
 * reached through the JVM's http proxy properties. The class sets them up once, and offline() can
 * switch them at any time to a port with no server. closeDb runs around every test to restore that
 * proxy port and close BookCatcher's database. Books are put on the shelf through the real
 * BookCatcher search and catch calls. Screens are then opened from a Host activity, and the intent
 * each one starts is picked up with next().
 */
package com.selsaria.book.noverls.activity;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static com.selsaria.book.noverls.activity.StorePagesTest.next;
import static com.selsaria.book.noverls.activity.StorePagesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.BookSync;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.game.Game2048Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The other version's main screen around the shelf: the keep shelf, the side
 * menu with my info and the settings, a book opened by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreensTest {

    /**
     * Port of the StandInServer, kept in a static so offline(false) can point the proxy back at
     * it.
     */
    static int port;

    @BeforeClass
    public static void standIn() throws Exception {
        // start is given 0 and returns the port actually used; proxyTo and offline both rely on
        // that returned value.
        port = StandInServer.start(0);
        StandInServer.proxyTo(port);
    }

    /**
     * Runs both before and after each test, so a test that failed while offline cannot leave the
     * proxy broken for the next one, and the database is closed on both sides of every test.
     */
    @Before
    @After
    public void closeDb() {
        offline(false);
        BookCatcher.closeDatabase();
    }

    /**
     * Takes the first hit of page 1 of a MIXED search, fetches its full description and saves it
     * to the shelf; get(0) fails if the search finds nothing.
     */
    static BookDesc shelve(String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        BookDesc desc = BookCatcher.catchBookDesc(BookCatcher.search(BookChannel.MIXED, keyword, 1).get(0), app);
        BookCatcher.saveBook(desc, app);
        return desc;
    }

    /**
     * A Host activity that only serves as the context the screens' static launch methods start
     * from; next(caller) then returns the intent it started.
     */
    static Activity caller() {
        return Robolectric.buildActivity(StorePagesTest.Host.class).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the first data row, at index getHeaderViewsCount(), as a new view (null convertView),
     * so callers see the adapter's current data each time.
     */
    static View keptRow(BookKeepActivity keep) {
        ListView list = keep.listView.getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /** Taps the keep icon of the book in the add screen's grid. */
    static void toggle(KeepAddActivity add, String name) {
        GridView grid = (GridView) add.findViewById(R.id.pull_refresh_list);
        // Grid positions 0 to books.size() - 1 are taken to match add.books one for one; every
        // cell whose title equals the name is clicked, not just the first.
        for (int i = 0; i < add.books.size(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(cell, R.id.book_name))) {
                cell.findViewById(R.id.delete_book_store).performClick();
            }
        }
    }

    @Test
    public void booksToggledIntoTheKeepShelfAreListedWithTheirKeepPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookDesc star = shelve("星河剑尊");
        shelve("青衫");
        Activity caller = caller();
        BookKeepActivity.launch(caller);
        final BookKeepActivity keep = open(BookKeepActivity.class, next(caller));
        // The books were only shelved, not kept, so the keep list starts with no rows.
        assertEquals(0, keep.adapter.getCount());

        keep.findViewById(R.id.edit).performClick();
        // The intent is held so that receiveResult below can answer this exact request.
        Intent toAdd = next(keep);
        KeepAddActivity add = open(KeepAddActivity.class, toAdd);
        assertEquals(2, add.books.size());
        toggle(add, "星河剑尊");
        // Toggling writes to the keep table at once, before the confirm button is pressed.
        assertEquals(1, BookCatcher.findBookCountInKeep(app));
        add.findViewById(R.id.add_keep_sure).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not return results between activities by itself: this hands RESULT_OK
        // back to the keep screen, and the idle runs the reload that follows.
        shadowOf(keep).receiveResult(toAdd, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, keep.adapter.getCount());
        assertEquals("星河剑尊", text(keptRow(keep), R.id.item_book_name));
        // A newly kept book shows the default period of 10 days.
        assertEquals("还剩10天", text(keptRow(keep), R.id.item_book_day));

        // pulling down checks the kept book's source for new chapters
        keep.listView.setRefreshing();
        // await polls the callable until it is true, so this blocks until the pull-to-refresh has
        // finished.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !keep.listView.isRefreshing();
            }
        });
        // After the refresh, the chapter column shows the source's latest chapter, which is the
        // title that shelve recorded.
        assertEquals(star.getLastChapterTitle(), text(keptRow(keep), R.id.item_book_chapter));

        // the keep period: 3 days
        keep.findViewById(R.id.edit_bg).performClick();
        // The period picker is a dialog; item_1 is the 3-day entry, as the next three assertions
        // show.
        Dialog periods = ShadowDialog.getLatestDialog();
        periods.findViewById(R.id.item_1).performClick();
        // The choice is written to the preferences as the tab type and also onto each kept book.
        assertEquals(3, ServiceLocator.getPrefManager().getTabType());
        assertEquals(3, BookCatcher.findBookInKeep(app).get(0).getKeepDurationTime());
        assertEquals("还剩3天", text(keptRow(keep), R.id.item_book_day));
        // the period already chosen changes nothing and leaves the choice open
        keep.findViewById(R.id.edit_bg).performClick();
        // The inner marker of the current choice is visible when the picker is reopened.
        assertEquals(View.VISIBLE, periods.findViewById(R.id.item_1).findViewById(R.id.inner).getVisibility());
        periods.findViewById(R.id.item_1).performClick();
        assertTrue(periods.isShowing());

        // and out again
        keep.findViewById(R.id.edit).performClick();
        // A fresh add screen reflects the keep table, so toggling the same book again takes it
        // out.
        add = open(KeepAddActivity.class, next(keep));
        toggle(add, "星河剑尊");
        assertEquals(0, BookCatcher.findBookCountInKeep(app));
    }

    /**
     * LuanchActivity is built with the keyword extra and finishes itself once it has decided; the
     * intent it started is returned.
     */
    static Intent launchFor(String keyword) throws Exception {
        final LuanchActivity launch = Robolectric.buildActivity(LuanchActivity.class,
                new Intent().putExtra("keyword", keyword)).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return launch.isFinishing();
            }
        });
        return next(launch);
    }

    @Test
    public void aKeywordOpensTheShelfBookOfThatNameElseTheSearch() throws Exception {
        shelve("青衫");
        BookDesc star = shelve("星河剑尊");
        Intent read = launchFor("星河剑尊");
        // A keyword equal to a shelved book's name opens the reader with that book, and the book's
        // id is checked against the stored one.
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(star.getId(), ((BookDesc) read.getSerializableExtra(ReadActivity.EXTRA_BOOK)).getId());

        Intent search = launchFor("长安夜雨");
        // A keyword with no shelved match goes to the search screen, with the keyword passed on
        // unchanged.
        assertEquals(BookSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("长安夜雨", search.getStringExtra("keyword"));
    }

    @Test
    public void theSettingsCheckForUpdatesAndOpenTheDisclaimerRatingAndShare() throws Exception {
        Activity caller = caller();
        SetMoreActivity.start(caller);
        SetMoreActivity more = open(SetMoreActivity.class, next(caller));
        assertEquals("当前版本:M", text(more.getWindow().getDecorView(), R.id.versionText));
        more.findViewById(R.id.checkBtn).performClick();
        // The update check answers with a toast, not with a dialog.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        more.findViewById(R.id.disclaimerBtn).performClick();
        assertEquals(DisclaimerActivity.class.getName(), next(more).getComponent().getClassName());
        more.findViewById(R.id.shareBtn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent.
        Intent share = next(more).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Index 2 counts every MobclickAgent log entry made earlier in this test, so adding or
        // removing events before the share shifts it.
        assertEquals("set_share", ShadowLog.getLogsForTag("MobclickAgent").get(2).msg);

        // rating with no market app: nothing opens and the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.findViewById(R.id.goodBtn).performClick();
        assertEquals(null, next(more));
        assertTrue(!more.isFinishing());
    }

    /**
     * Port "1" is used as a port with no server, so connections made through the proxy fail until
     * this is called again with false.
     */
    static void offline(boolean off) {
        System.setProperty("http.proxyPort", off ? "1" : String.valueOf(port));
    }

    /**
     * Confirms whichever dialog was shown last.
     */
    static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** Taps the avatar and signs in with QQ (the sign-in stand-in). */
    static void signIn(Activity menu, String answer) throws Exception {
        // The avatar opens the sign-in choice dialog; await then polls until the latest toast
        // equals the given answer.
        menu.findViewById(R.id.menu_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        await(StorePagesTest.toast(answer));
    }

    @Test
    public void theMenuSignsInAndMyInfoSyncsTheShelfAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shelve("星河剑尊");
        BookMainActivity menu = Robolectric.buildActivity(BookMainActivity.class).setup().get();
        // Idling runs the work that setup posted, so the menu's views are ready before the taps.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.book_shlef_menu_btn).performClick();
        View page = menu.findViewById(R.id.ac_menu_frame);
        assertEquals("点击头像登录", text(page, R.id.menu_username));
        menu.findViewById(R.id.menu_more).performClick();
        assertEquals(SetMoreActivity.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.menu_square).performClick();
        SquareActivity square = open(SquareActivity.class, next(menu));
        square.findViewById(R.id.square_2048).performClick();
        assertEquals(Game2048Activity.class.getName(), next(square).getComponent().getClassName());
        menu.findViewById(R.id.menu_set).performClick();
        SetSystemActivity system = open(SetSystemActivity.class, next(menu));
        system.findViewById(R.id.btn_notifi_voice).performClick();
        assertFalse(ServiceLocator.getPrefManager().isSoundEnabled());
        // on again: the settings object outlives this test's application
        system.findViewById(R.id.btn_notifi_voice).performClick();
        assertTrue(ServiceLocator.getPrefManager().isSoundEnabled());

        // the user server cannot be reached: the sign-in does not take
        offline(true);
        signIn(menu, "登录同步失败");
        offline(false);
        assertFalse(BookSync.isLogin());

        signIn(menu, "登录同步成功");
        assertTrue(text(page, R.id.menu_username).startsWith("QZone用户"));
        // A successful sign-in sets the score to 10 in the preferences.
        assertEquals(10, ServiceLocator.getPrefManager().getScore());

        menu.findViewById(R.id.menu_avatar).performClick();
        MyInfoActivity info = open(MyInfoActivity.class, next(menu));
        assertEquals(text(page, R.id.menu_username), text(info.getWindow().getDecorView(), R.id.my_info_name));
        // The count shows the one book shelved at the start of this test.
        assertEquals("1本", text(info.getWindow().getDecorView(), R.id.my_info_count));
        info.findViewById(R.id.my_info_book).performClick();
        // Confirms the shelf-sync prompt; the sync result then arrives as a toast.
        ok();
        await(StorePagesTest.toast("书架同步成功"));
        // After a sync the time label no longer shows the never-synced text.
        assertFalse("未同步".equals(text(info.getWindow().getDecorView(), R.id.my_info_time_value)));

        info.findViewById(R.id.my_info_quit).performClick();
        ok();
        await(StorePagesTest.toast("退出成功"));
        assertTrue(info.isFinishing());
        assertFalse(BookSync.isLogin());
        assertEquals("未登录", text(page, R.id.menu_username));
        // the synced book left this device with the account
        assertEquals(0, BookCatcher.findBookInStore(app).size());

        // logging out while the server cannot be reached asks first, then logs out here
        signIn(menu, "登录同步成功");
        // Signing in again brings the synced book back from the server.
        assertEquals(1, BookCatcher.findBookInStore(app).size());
        MyInfoActivity.start(menu);
        info = open(MyInfoActivity.class, next(menu));
        // Going offline before quitting makes the sync that comes before logout fail, which opens
        // the continue-anyway question.
        offline(true);
        info.findViewById(R.id.my_info_quit).performClick();
        ok();
        await(new Callable<Boolean>() {
            public Boolean call() {
                TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
                return message != null && "书架同步失败，是否继续退出？".equals(message.getText().toString());
            }
        });
        // The network is restored before the second confirm, and that confirm completes the logout
        // on the device.
        offline(false);
        ok();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(BookSync.isLogin());
        assertTrue(info.isFinishing());
    }
}
