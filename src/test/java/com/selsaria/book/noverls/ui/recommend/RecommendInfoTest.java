/*
 * Checks the book-list screens under Robolectric against the local test server, whose ListsServer
 * maps LISTS, COLLECTED and REPORTS the tests seed and read directly. Screens are built with
 * Robolectric.buildActivity, and each screen a click starts is taken from the queue of started
 * intents and, where the test goes on, built from that same intent. Loading is awaited with
 * BookDetailTest.await and a condition; several reads and writes of ListsServer state hold the
 * ListsServer class lock. A list reaches ActivityRecommendInfo through its static pendingRecommend
 * field, left there by the list tab or set by the test itself.
 */
package com.selsaria.book.noverls.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selsaria.book.noverls.BookDetailTest;
import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.ActivityCollectRecommendlist;
import com.selsaria.book.noverls.ActivityMyRecommendlist;
import com.selsaria.book.noverls.ActivityTagRecommendList;
import com.selsaria.book.noverls.EditTagTest;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.RecommendListsTest;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendList;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityPersonalHomePage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import standin.ListsServer;
import standin.StandInServer;

/**
 * The book-lists tab and one list: new lists in pages, the tags, a list's
 * header and books, adding a found book with a reason, removing it, collecting and reporting a list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once before any test and hands what start returns to proxyTo.
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    public void startOnlyDeclaredScreens() {
        // as a device does: starting a screen the manifest does not declare throws ActivityNotFoundException
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * refresh starts a load, and await holds until the list has at least one item, so itemAt(0) is
     * read only once an item exists.
     */
    private static Recommend loaded(final RecommendList list) throws Exception {
        list.refresh();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.itemCount() > 0;
            }
        });
        return list.itemAt(0);
    }

    /**
     * ActivityRecommendInfo.start needs an Activity to start from, so a bare host is built; the
     * intent it started is then used to build the screen under test, with its extras.
     */
    private static ActivityRecommendInfo open(Recommend recommend) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRecommendInfo.start(host, recommend, false);
        return Robolectric.buildActivity(ActivityRecommendInfo.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    /**
     * getView with a null convertView builds and binds a fresh row for the position, so its texts
     * and buttons can be checked even when the ListView has not laid that row out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheNewListsAndOpensATag() throws Exception {
        final ActivityRecommend tab = Robolectric.buildActivity(ActivityRecommend.class).setup().get();
        final ListView list = (ListView) tab.findViewById(R.id.listRecommend);
        // the pull header, a page of ten lists, the footer
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        // Position 11 is the footer; its button asks for the next page, and more than 12 rows
        // means a second page arrived.
        row(list, 11).findViewById(R.id.bnListfooterBn).performClick();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 12;
            }
        });
        // Position 1 is the first list after the pull header; the tab leaves that list in
        // pendingRecommend, so its title matches row 1's title.
        tab.onItemClick(list, null, 1, 1);
        assertEquals(ActivityRecommendInfo.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ActivityRecommendInfo.pendingRecommend.getTitle(), text(row(list, 1), R.id.textRecommendTitle));

        // Switching to the tags view loads the tag names; the poll waits for them before button 0
        // is pressed, which opens the list for the first tag.
        tab.findViewById(R.id.ckRecommendTags).performClick();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return tab.tagNames.size() > 0;
            }
        });
        tab.onButtonClick(0);
        Intent tag = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityTagRecommendList.class.getName(), tag.getComponent().getClassName());
        assertEquals("武侠", tag.getStringExtra("tag"));

        // not signed in: creating a list asks to log in first
        tab.findViewById(R.id.bnNewBookList).performClick();
        tab.findViewById(R.id.bnPromptLogin).performClick();
        assertEquals(ActivityAccountLogin.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineTabCountsTheOwnAndCollectedLists() throws Exception {
        // Saving uid 5000 signs a user in, and the entry under u5000 makes list 110 collected for
        // that user, which the tab must count as 1 next to 3 own lists.
        Reader.getInstance().saveUserId(new JSONObject().put("uid", 5000));
        // COLLECTED is changed under the ListsServer class lock, the same lock the polling checks
        // in this class hold while reading it.
        synchronized (ListsServer.class) {
            ListsServer.COLLECTED.put("u5000", new HashSet<Integer>(Arrays.asList(110)));
        }
        // The finally removes the seeded entry even when an assertion fails, so later tests do not
        // meet the extra collected list.
        try {
            final ActivityRecommend tab = Robolectric.buildActivity(ActivityRecommend.class).setup().get();
            tab.findViewById(R.id.ckRecommendMy).performClick();
            BookDetailTest.await(new Callable<Boolean>() {
                public Boolean call() {
                    return text(tab.getWindow().getDecorView(), R.id.iIssueBooklistNumber).equals("3")
                            && text(tab.getWindow().getDecorView(), R.id.iCollectBooklistNumber).equals("1");
                }
            });
            tab.findViewById(R.id.iIssueBooklistLayout).performClick();
            assertEquals(ActivityMyRecommendlist.class.getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
            tab.findViewById(R.id.iCollectBooklistLayout).performClick();
            assertEquals(ActivityCollectRecommendlist.class.getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
            ListView list = (ListView) tab.findViewById(R.id.listRecommend);
            // In the mine tab the last row's footer button starts the create-list screen.
            row(list, list.getAdapter().getCount() - 1).findViewById(R.id.bnListfooterBn).performClick();
            assertEquals(ActivityCreateRecommend.class.getName(),
                    shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (ListsServer.class) {
                ListsServer.COLLECTED.remove("u5000");
            }
        }
    }

    @Test
    public void showsAListWithItsBooksCollectsAndReportsIt() throws Exception {
        // The first list under the 治愈 tag; the collect and report checks below expect its id to be
        // 106.
        Recommend healing = loaded(Reader.getAppCallback().getRecommendRepository().getTagSource("治愈"));
        final ActivityRecommendInfo screen = open(healing);
        final ListView books = (ListView) screen.findViewById(R.id.listBooks);
        // Five rows: the header at position 0 and the books after it, so row 1 is the first book.
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return books.getAdapter().getCount() == 5;
            }
        });
        View header = row(books, 0);
        assertEquals("治愈系小说", text(header, R.id.textRecommendTitle));
        assertEquals("阿远", text(header, R.id.poster));
        View first = row(books, 1);
        assertEquals("值得一读的第1本", text(first, R.id.textBookReason));
        books.performItemClick(first, 1, 1);
        assertEquals(ActivityBookInfo.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.createrView).performClick();
        assertEquals(ActivityPersonalHomePage.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // isCollected is true right after the click, while the server side is confirmed by polling
        // for 106 in any user's collected set.
        screen.findViewById(R.id.bnCollect).performClick();
        assertTrue(healing.isCollected());
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ListsServer.class) {
                    for (java.util.Set<Integer> ids : ListsServer.COLLECTED.values()) {
                        if (ids.contains(106)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // REPORTS is sized before the report so the new entry is found at index before; alertRight
        // confirms the report dialog and the toast 举报成功 marks the server's answer.
        final int before = ListsServer.REPORTS.size();
        header.findViewById(R.id.recommendinforeport).performClick();
        screen.findViewById(R.id.alertRight).performClick();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before + 1, ListsServer.REPORTS.size());
        assertEquals(106, ListsServer.REPORTS.get(before).get("rid").getAsInt());
    }

    @Test
    public void aListGoneFromTheServerOffersToRetry() throws Exception {
        // A list is created and deleted through the repository; the poll waits until the server no
        // longer has its id, so the screen opened next meets a missing list.
        final Recommend gone = EditTagTest.myNewList("删掉的书单");
        Reader.getAppCallback().getRecommendRepository().getMyList().delete(gone.getId());
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ListsServer.class) {
                    return !ListsServer.LISTS.containsKey(gone.getId());
                }
            }
        });
        final ListView books = (ListView) open(gone).findViewById(R.id.listBooks);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                // The last row is the footer; after a failed load its content must be visible with
                // the button text 重试.
                View footer = row(books, books.getAdapter().getCount() - 1);
                return footer.findViewById(R.id.footerContent).getVisibility() == View.VISIBLE
                        && text(footer, R.id.bnListfooterBn).equals("重试");
            }
        });
    }

    @Test
    public void addsAFoundBookWithAReasonAndRemovesIt() throws Exception {
        Recommend mine = EditTagTest.myNewList("加书的书单");
        // Built from a plain intent instead of through start, so pendingRecommend is set by hand
        // before setup() runs the screen's creation.
        ActivityController<ActivityRecommendInfo> controller = Robolectric.buildActivity(ActivityRecommendInfo.class,
                new Intent(Reader.getInstance(), ActivityRecommendInfo.class));
        ActivityRecommendInfo.pendingRecommend = mine;
        final ActivityRecommendInfo screen = controller.setup().get();
        screen.findViewById(R.id.bnAdd).performClick();
        // The add button leads to picking from the shelf and its search button on to the search
        // screen; each is built from the intent the screen before it started.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ActivitySelectBookFromBookList shelf = Robolectric.buildActivity(ActivitySelectBookFromBookList.class, pick)
                .setup().get();
        shelf.findViewById(R.id.bnSearch).performClick();
        ActivitySelectBookFromSearch search = Robolectric.buildActivity(ActivitySelectBookFromSearch.class,
                shadowOf(shelf).getNextStartedActivity()).setup().get();
        // An empty keyword only raises a toast; the search runs once 星河 is entered.
        search.findViewById(R.id.bnSearch).performClick();
        assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.editKeyword)).setText("星河");
        search.findViewById(R.id.bnSearch).performClick();
        final ListView found = (ListView) search.findViewById(R.id.listBooks);
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter().getCount() > 0;
            }
        });
        // Choosing result 0 brings up the reason field; alertRight confirms it with the typed
        // reason, and the toast names the added book.
        search.onItemClick(found, null, 0, 0);
        ((EditText) search.findViewById(R.id.alertEdit)).setText("一口气读完");
        search.findViewById(R.id.alertRight).performClick();
        assertEquals("星河剑尊已添加", ShadowToast.getTextOfLatestToast());

        // The search screen was built on its own, so request code 13 with RESULT_OK is handed to
        // the list screen directly; the server's copy of the list is then polled until it holds
        // one book with the typed reason.
        screen.onActivityResult(13, Activity.RESULT_OK, null);
        final int id = mine.getId();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return ListsServer.LISTS.get(id).getAsJsonArray("books").size() == 1;
            }
        });
        JsonArray saved = ListsServer.LISTS.get(id).getAsJsonArray("books");
        assertEquals("一口气读完", saved.get(0).getAsJsonObject().get("reason").getAsString());
        ListView books = (ListView) screen.findViewById(R.id.listBooks);
        assertEquals("星河剑尊", text(row(books, 1), R.id.textBookName));

        // choose(0) takes the first choice offered after the long press on row 1; the server copy
        // is polled for zero books only after the screen has been paused, stopped and destroyed.
        screen.onItemLongClick(books, null, 1, 1);
        RecommendListsTest.choose(0);
        controller.pause().stop().destroy();
        BookDetailTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return ListsServer.LISTS.get(id).getAsJsonArray("books").size() == 0;
            }
        });
    }
}
