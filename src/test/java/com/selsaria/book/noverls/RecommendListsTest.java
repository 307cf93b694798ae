/*
 * Tests the book-list screens for a tag, for the user's own lists and for collected lists, driving
 * them through their item and long-press handlers and checking what reached ListsServer. Lists are
 * made and collected through the recommend repository first, and the tests wait both for the
 * repository's load callback and for the rows to show, so a late refresh cannot undo what the test
 * just did. A long-press opens an AlertDialog menu that choose() clicks; on a tag's lists item 0
 * reports, on the collected list item 0 uncollects and item 1 reports, and on my lists item 0
 * deletes.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendChangeListener;
import com.selsaria.book.noverls.model.user.RecommendList;
import com.selsaria.book.noverls.model.user.RecommendObserver2;
import com.selsaria.book.noverls.model.user.TagListener;
import com.selsaria.book.noverls.ui.recommend.ActivityCreateRecommend;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.ListsServer;
import standin.StandInServer;

/**
 * The book lists of the user and of a tag: a tag's lists, creating a list
 * that shows under mine with its poster's name and day and deleting it, a collected list that can be
 * uncollected, reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendListsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    static String title(ListView list, int position) {
        // Builds a fresh row with no recycled view and reads its title, so it works even when the
        // list is not laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textRecommendTitle)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks an item of the long-press menu the screen shows. */
    public static void choose(int item) {
        // Takes the most recent dialog, so it must be called right after the long-press that
        // showed the menu.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
    }

    private static void awaitCount(final ListView list, final int count) throws Exception {
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void showsATagsListsAndReportsOne() throws Exception {
        // The tag is passed in the tag extra and shown as the screen header.
        Intent intent = new Intent(Reader.getInstance(), ActivityTagRecommendList.class).putExtra("tag", "武侠");
        ActivityTagRecommendList screen = open(ActivityTagRecommendList.class, intent);
        ListView list = (ListView) screen.findViewById(R.id.listRecommend);
        awaitCount(list, 3);
        assertEquals("武侠", ((TextView) screen.findViewById(R.id.textHeader)).getText().toString());
        assertEquals("武侠入门书单", title(list, 0));
        assertEquals("江湖夜雨十年灯", title(list, 1));
        // Calls the screen's click handler directly rather than clicking a laid-out row.
        screen.onItemClick(list, null, 1, 1);
        assertEquals(ActivityRecommendInfo.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Captured before the report so the new entry sits at index before.
        final int before = ListsServer.REPORTS.size();
        screen.onItemLongClick(list, null, 0, 0);
        choose(0);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // the stand-in keeps the report before the app hears its answer
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before + 1, ListsServer.REPORTS.size());
        // Row 0 of this tag's lists has id 104 on the server.
        assertEquals(104, ListsServer.REPORTS.get(before).get("rid").getAsInt());
    }

    @Test
    public void createsAListThatShowsUnderMineAndDeletesIt() throws Exception {
        // Saves user id 5000 and refreshes the account so the create screen sees a logged-in user.
        Reader.getInstance().saveUserId(new JSONObject().put("uid", 5000));
        AccountManager.getInstance().refresh();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ActivityCreateRecommend create = open(ActivityCreateRecommend.class,
                new Intent(Reader.getInstance(), ActivityCreateRecommend.class));
        // A first click with no title shows the empty-title toast.
        create.findViewById(R.id.bnNext).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.editRecommendTitle)).setText("周末读完的书");
        ((EditText) create.findViewById(R.id.editRecommendOverview)).setText("两天一本");
        create.findViewById(R.id.bnNext).performClick();
        final Activity form = create;
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        Intent info = shadowOf(create).getNextStartedActivity();
        assertEquals(ActivityRecommendInfo.class.getName(), info.getComponent().getClassName());
        // The created list opens with open_select set to true.
        assertTrue(info.getBooleanExtra("open_select", false));

        // the screen refreshes the list; a refresh landing after the delete would bring the list back
        final boolean[] loaded = loaded(Reader.getAppCallback().getRecommendRepository().getMyList());
        ActivityMyRecommendlist mine = open(ActivityMyRecommendlist.class,
                new Intent(Reader.getInstance(), ActivityMyRecommendlist.class));
        final ListView list = (ListView) mine.findViewById(R.id.listRecommend);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Needs the load callback and the new title on row 0; the count must exceed one
                // because the footer row counts too.
                return loaded[0] && list.getAdapter().getCount() > 1 && title(list, 0).equals("周末读完的书");
            }
        });
        // The newest list is at index 0 of the repository's own list, matching row 0.
        final Recommend made = Reader.getAppCallback().getRecommendRepository().getMyList().itemAt(0);
        String poster = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textRecommendInfo)).getText().toString();
        // The poster line is the name, two spaces and the day; the day is formatted again here so
        // the check still passes if the date rolled over since it was first taken.
        assertTrue(poster, poster.equals("林间  " + day) || poster.equals("林间  " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(ListsServer.LISTS.containsKey(made.getId()));
        mine.onItemLongClick(list, null, 0, 0);
        choose(0);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the server and the screen: the entry leaves ListsServer.LISTS and
                // the row leaves the list.
                return !ListsServer.LISTS.containsKey(made.getId()) && !shows(list, "周末读完的书");
            }
        });
        // not logged in: the create footer asks to log in first
        Reader.getInstance().clearUserId();
        AccountManager.getInstance().refresh();
        // The last adapter row is the footer, whose button starts creating a list.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bnListfooterBn)
                .performClick();
        assertEquals("发布书单需要登录，确定登录？",
                ((TextView) mine.findViewById(R.id.alertMessage)).getText().toString());
    }

    /** Collects the list and waits until the collect lands, before a screen's refresh asks for them. */
    private static void collect(Recommend recommend) throws Exception {
        // The listener is added before collecting so the change callback is seen.
        final boolean[] changed = new boolean[1];
        Reader.getAppCallback().getRecommendRepository().addChangeListener(new RecommendChangeListener() {
            public void onRecommendChanged() {
                changed[0] = true;
            }
        });
        Reader.getAppCallback().getRecommendRepository().getCollectedList().add(recommend);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return changed[0];
            }
        });
    }

    /** Set when the list's next page comes in. */
    private static boolean[] loaded(RecommendList list) {
        // Registered before the screen opens so the screen's first load is observed.
        final boolean[] loaded = new boolean[1];
        list.addObserver(new RecommendObserver2() {
            public void onRecommendListLoaded(boolean succeeded) {
                loaded[0] = true;
            }
        });
        return loaded;
    }

    private static boolean shows(ListView list, String title) {
        // Stops before the last row, which is the footer, not a list.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (title(list, i).equals(title)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void uncollectsAndReportsACollectedList() throws Exception {
        // Loads the hot lists to get a list to collect.
        Reader.getAppCallback().getRecommendRepository().getHotList().refresh();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return Reader.getAppCallback().getRecommendRepository().getHotList().itemCount() > 0;
            }
        });
        final Recommend first = Reader.getAppCallback().getRecommendRepository().getHotList().itemAt(0);
        collect(first);
        final boolean[] loaded = loaded(Reader.getAppCallback().getRecommendRepository().getCollectedList());
        ActivityCollectRecommendlist collected = open(ActivityCollectRecommendlist.class,
                new Intent(Reader.getInstance(), ActivityCollectRecommendlist.class));
        final ListView list = (ListView) collected.findViewById(R.id.listRecommend);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0] && shows(list, first.getTitle());
            }
        });
        int row = 0;
        // The collected list may hold lists from earlier tests, so the row is found by title.
        while (!title(list, row).equals(first.getTitle())) {
            row++;
        }
        final int before = ListsServer.REPORTS.size();
        collected.onItemLongClick(list, null, row, row);
        choose(1);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before + 1, ListsServer.REPORTS.size());
        // The report names the list by its id in rid.
        assertEquals(first.getId(), ListsServer.REPORTS.get(before).get("rid").getAsInt());
        collected.onItemLongClick(list, null, row, row);
        choose(0);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return !shows(list, first.getTitle());
            }
        });
        // Uncollecting also clears the flag on the same Recommend object.
        assertFalse(first.isCollected());
    }

    @Test
    public void aListDeletedMeanwhileCannotBeReportedFromATagOrTheCollected() throws Exception {
        final Recommend mine = EditTagTest.myNewList("很快删掉");
        final boolean[] saved = new boolean[1];
        // Gives the new list its own tag so the tag screen for that tag shows it.
        mine.updateTags(new ArrayList<String>(Arrays.asList("删前")), new TagListener() {
            public void onSaveResult(boolean ok, String msg) {
                saved[0] = ok;
            }
        });
        // Collects it while the tag save is still in flight; the wait below then confirms the
        // save.
        collect(mine);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return saved[0];
            }
        });
        ActivityTagRecommendList tagged = open(ActivityTagRecommendList.class,
                new Intent(Reader.getInstance(), ActivityTagRecommendList.class).putExtra("tag", "删前"));
        ListView tagList = (ListView) tagged.findViewById(R.id.listRecommend);
        awaitCount(tagList, 2);
        final boolean[] loaded = loaded(Reader.getAppCallback().getRecommendRepository().getCollectedList());
        ActivityCollectRecommendlist collected = open(ActivityCollectRecommendlist.class,
                new Intent(Reader.getInstance(), ActivityCollectRecommendlist.class));
        final ListView collectedList = (ListView) collected.findViewById(R.id.listRecommend);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0] && shows(collectedList, "很快删掉");
            }
        });
        // its owner deletes it elsewhere while both screens show it
        Reader.getAppCallback().getRecommendRepository().getMyList().delete(mine.getId());
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // Reads LISTS under the ListsServer class lock, since the deletion updates it
                // while this check polls.
                synchronized (ListsServer.class) {
                    return !ListsServer.LISTS.containsKey(mine.getId());
                }
            }
        });
        // Long-presses row 0, which still shows the list from the screen's last load.
        tagged.onItemLongClick(tagList, null, 0, 0);
        choose(0);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return "举报失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Clears the toast from the first report so the next wait can only pass on a new failure
        // toast.
        ShadowToast.reset();
        collected.onItemLongClick(collectedList, null, 0, 0);
        // On the collected screen the report item is 1.
        choose(1);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return "举报失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
