/*
 * Drives another member's home page and the shelf and book-list screens it opens, against the
 * account server that AccountTests.server prepares once for the class. Each screen is built by
 * Robolectric from the intent the screen before it recorded. open then waits until LoadingDialog
 * no longer shows, so the assertions read views filled from the server's reply. started gets the
 * home page's intent from ActivityPersonalHomePage.start itself. Member ids 5000, 502 and 999
 * choose a fully visible member, one with a hidden shelf, and one the server refuses.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.click;
import static com.selsaria.book.noverls.ui.account.AccountTests.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.account.AccountTests;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.cydevex.ui.widget.LoadingDialog;

/**
 * Another member's home page: profile, shelf and book lists as their privacy shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Runs once before the first test, so every test in the class shares one server and whatever
     * data earlier tests changed.
     */
    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the wait begins.
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // AccountTests.await polls this condition until it holds.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !LoadingDialog.isShowing(activity);
            }
        });
        return activity;
    }

    private static Intent started(long memberId) {
        // A bare host activity serves only as the context for start; Robolectric records the
        // intent instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPersonalHomePage.start(from, memberId);
        // getNextStartedActivity removes the intent it returns, so each call to started yields a
        // fresh one.
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMemberWithTheirShelfAndBookLists() throws Exception {
        ActivityPersonalHomePage home = open(ActivityPersonalHomePage.class, started(5000));
        assertEquals("林间", text(home, R.id.userName));
        assertEquals("男", text(home, R.id.textSex));
        assertEquals("1", text(home, R.id.bookShelfCount));
        assertEquals("3", text(home, R.id.bookRecommendCount));

        // The shelf screen is started from home, so its intent is read from home's shadow.
        click(home, R.id.bookShelfView);
        ActivityPersonalBookList shelf = open(ActivityPersonalBookList.class, shadowOf(home).getNextStartedActivity());
        assertEquals("他的书架（1）", text(shelf, R.id.headerView));
        ListView books = (ListView) shelf.findViewById(R.id.listBooks);
        // getView(0, null, books) inflates the first row directly from the adapter, without
        // needing a laid-out list.
        TextView name = (TextView) books.getAdapter().getView(0, null, books).findViewById(R.id.itemTitle);
        assertEquals("青衫剑客", name.getText().toString());

        // The shelf's intent was already taken at 72, so the next intent read from home is the
        // book-list screen's.
        click(home, R.id.bookRecommmendView);
        ActivityPesonalRecommend lists = open(ActivityPesonalRecommend.class, shadowOf(home).getNextStartedActivity());
        assertEquals("他的书单（3）", text(lists, R.id.textHeader));
        ListView list = (ListView) lists.findViewById(R.id.listRecommend);
        // A click on position 0 must start ActivityRecommendInfo.
        list.performItemClick(null, 0, 0);
        assertEquals(ActivityRecommendInfo.class.getName(),
                shadowOf(lists).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHiddenShelfIsLeftOutAndHiddenListsAreRefused() throws Exception {
        ActivityPersonalHomePage home = open(ActivityPersonalHomePage.class, started(502));
        assertEquals("书友502", text(home, R.id.userName));
        // For member 502 the home page hides the shelf entry.
        assertFalse(shown(home, R.id.bookShelfView));
        // asked for all the same, the server refuses and the screens tell why
        ActivityPersonalBookList.start(home, 502);
        open(ActivityPersonalBookList.class, shadowOf(home).getNextStartedActivity());
        assertEquals("他设置了书架不可见", ShadowToast.getTextOfLatestToast());
        ActivityPesonalRecommend.start(home, 503);
        // getTextOfLatestToast returns only the newest toast, so this reads the book-list refusal
        // and not the shelf one.
        open(ActivityPesonalRecommend.class, shadowOf(home).getNextStartedActivity());
        assertEquals("他设置了书单不可见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownMemberIsRefused() throws Exception {
        open(ActivityPersonalHomePage.class, started(999));
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
