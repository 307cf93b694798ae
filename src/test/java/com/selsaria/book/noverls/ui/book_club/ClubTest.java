/*
 * Exercises the club list and a club's page: loading and refreshing the list, a failed load, the
 * intents the page's rows, boards and views send, focusing, the login prompt, and the page's
 * update after a chapter is published and voted on. All tests share ClubServer's data. Counts are
 * therefore read from ClubServer.club when asserted, and added data is taken back out. Login is
 * set per test through Reader and AccountManager.
 */
package com.selsaria.book.noverls.ui.book_club;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.awaitToast;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.host;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.opened;
import static com.selsaria.book.noverls.ui.book_club.ChaseChapterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.settings.BookClubListData;
import com.selsaria.book.noverls.model.settings.BookClubManager;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * The club list and a club's page: the clubs from the server, focus
 * counted on the server, the rows and boards that lead on, the Tieba entry, the page after a new chapter
 * or a vote.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

    /**
     * Kept so the failing-load test can point the proxy back at this server.
     */
    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        port = StandInServer.start(0);
        StandInServer.proxyTo(port);
    }

    /**
     * Each test starts with no club loaded, as a fresh process does: the models keep the clubs for the
     * whole run (other test classes of this JVM loaded them) and drop them only when the app exits.
     */
    @Before
    public void noClubLoaded() {
        BookClubManager.getInstance().release();
        BookClubListData.getInstance().clear();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header views make the list wrap its adapter. Rows are read from the wrapped adapter so
        // that position 0 is the first club, not a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String row(ListView list, int position) {
        // Positions here count clubs only. Clicks on the ListView itself must add the header
        // count.
        return ((TextView) rows(list).getView(position, null, list)).getText().toString();
    }

    @Test
    public void listsTheClubsAndOpensOne() throws Exception {
        final ActivityBookClubList screen = Robolectric.buildActivity(ActivityBookClubList.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listBooks);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).getCount() == 3;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        // Focus and post counts are read from the server's club 1001 now, so the check holds
        // whatever other tests have added.
        assertEquals("星河剑尊吧\n关注：" + ClubServer.club(1001).get("focus_count").getAsInt() + "  帖子："
                + ClubServer.club(1001).getAsJsonArray("posts").size(), row(list, 0));
        assertEquals("长安夜雨吧\n关注：0  帖子：0", row(list, 2));

        int header = list.getHeaderViewsCount();
        // performItemClick takes a ListView position, which includes headers, so header + 1 is the
        // second club, 1002. Its id and name go out as extras.
        list.performItemClick(rows(list).getView(1, null, list), header + 1, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityBookClubInfo.class.getName(), opened.getComponent().getClassName());
        assertEquals(1002, opened.getIntExtra("book club id", 0));
        assertEquals("青衫剑客", opened.getStringExtra("book club name"));

        // pulled again: the club's new post shows
        ClubServer.club(1003).getAsJsonArray("posts").add(ClubServer.club(1002).getAsJsonArray("posts").get(0));
        // Club 1003, the third row, gets one post borrowed from club 1002. onRefresh loads the
        // list again, and the row shows the new count.
        screen.onRefresh();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return row(list, 2).endsWith("帖子：1");
            }
        });
        // Removed so club 1003 keeps zero posts, as the third-row check above expects in whatever
        // order the tests run.
        ClubServer.club(1003).getAsJsonArray("posts").remove(0);
    }

    @Test
    public void aListThatCannotLoadTellsWhyAndShowsTheEmptyTip() throws Exception {
        // Port 0 takes a free port. Closing the socket after the proxy points there leaves nothing
        // listening, so every request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        StandInServer.proxyTo(closed.getLocalPort());
        closed.close();
        try {
            ActivityBookClubList screen = Robolectric.buildActivity(ActivityBookClubList.class).setup().get();
            awaitToast("网络错误，请检查后重试！");
            assertEquals(View.VISIBLE, screen.findViewById(R.id.textEmptyListTip).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.listBooks).getVisibility());
        } finally {
            // Restored in finally so later tests reach the server even if an assertion here fails.
            StandInServer.proxyTo(port);
        }
    }

    /** Opens a club's page and waits for the server's club, not the empty one the page starts with. */
    private static ActivityBookClubInfo openClub(final int id, String name) throws Exception {
        Activity host = host();
        ActivityBookClubInfo.start(host, id, name);
        final ActivityBookClubInfo club = (ActivityBookClubInfo) opened(host);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !BookClubManager.getInstance().getBookClub(id).needsRefresh();
            }
        });
        return club;
    }

    @Test
    public void showsAClubWithItsRowsBoardsChaseAndVote() throws Exception {
        AccountManager.getInstance().refresh();
        ActivityBookClubInfo club = openClub(1001, "星河剑尊");
        assertEquals("星河剑尊吧", text(club, R.id.textHeader));
        assertEquals("帖子：" + ClubServer.club(1001).getAsJsonArray("posts").size(), text(club, R.id.postNumber));
        // In club 1001, both the chapter under chase and the chapter under vote are chapter 13.
        assertEquals("第13章", text(club, R.id.chaseChapterTitle));
        assertEquals("第13章", text(club, R.id.voteTitle));
        ListView top = (ListView) club.findViewById(R.id.topListView);
        assertEquals("第12章 剑尊归来", row(top, 0));
        assertEquals("抢章排行榜", row(top, 1));
        ListView boards = (ListView) club.findViewById(R.id.boardsListView);
        assertTrue(row(boards, 1).startsWith("讨论区\n"));
        final View tieba = club.findViewById(R.id.tiebaView);
        // The Tieba entry becomes visible only after loading, so the test waits for it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tieba.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("星河剑尊吧", text(club, R.id.tieba_title));

        // A null view is enough because the listener uses only the position. Position 0 opens the
        // reader for old chapter 12, passed as a long extra.
        top.performItemClick(null, 0, 0);
        Intent chapter = shadowOf(club).getNextStartedActivity();
        assertEquals(ActivityOldChapterRead.class.getName(), chapter.getComponent().getClassName());
        assertEquals(12L, chapter.getLongExtra("old chapter id", 0));
        top.performItemClick(null, 1, 0);
        assertEquals(ActivityGrabBookRank.class.getName(), shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        boards.performItemClick(null, 1, 0);
        assertEquals(ActivityClubPostList.class.getName(), shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        club.findViewById(R.id.voteView).performClick();
        assertEquals(13, shadowOf(club).getNextStartedActivity().getIntExtra("vote chapter id", 0));
        club.findViewById(R.id.chaseChapterView).performClick();
        assertEquals("第13章", shadowOf(club).getNextStartedActivity().getStringExtra("chapter title"));

        // The size is taken before the click, so the new report sits at that index once the list
        // grows by one. Its bid names club 1001.
        final int reports = ClubServer.TIEBA_REPORTS.size();
        club.findViewById(R.id.tiebaView).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ClubServer.TIEBA_REPORTS.size() == reports + 1;
            }
        });
        assertEquals(1001, ClubServer.TIEBA_REPORTS.get(reports).get("bid").getAsInt());
    }

    @Test
    public void focusesAndUnfocusesCountedOnTheServer() throws Exception {
        // Logged in as 505 so the click sends a focus request instead of showing the login prompt.
        Reader.getInstance().saveUserId(new JSONObject("{\"uid\": 505}"));
        AccountManager.getInstance().refresh();
        final ActivityBookClubInfo club = openClub(1002, "青衫剑客");
        final int count = ClubServer.club(1002).get("focus_count").getAsInt();
        assertEquals("关注该吧", text(club, R.id.focusButton));
        // Each click toggles focus. Waiting for the button text means the reply has arrived before
        // the label and the server count are compared against the starting count.
        club.findViewById(R.id.focusButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(club, R.id.focusButton).equals("取消关注");
            }
        });
        assertEquals("关注：" + (count + 1), text(club, R.id.focusNumber));
        assertEquals(count + 1, ClubServer.club(1002).get("focus_count").getAsInt());
        club.findViewById(R.id.focusButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(club, R.id.focusButton).equals("关注该吧");
            }
        });
        assertEquals("关注：" + count, text(club, R.id.focusNumber));
        assertEquals(count, ClubServer.club(1002).get("focus_count").getAsInt());
    }

    @Test
    public void aNewChapterAndAVoteShowOnTheClubPage() throws Exception {
        // Reader 5000 publishes. The still-open club page must then show the new candidate's
        // author and a zero count.
        Reader.getInstance().saveUserId(new JSONObject("{\"uid\": 5000}"));
        AccountManager.getInstance().refresh();
        final ActivityBookClubInfo club = openClub(1002, "青衫剑客");
        club.findViewById(R.id.chaseChapterView).performClick();
        Activity publish = opened(club);
        ((EditText) publish.findViewById(R.id.submitContent)).setText("长亭外，古道边。");
        publish.findViewById(R.id.bnNavbarRight).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(club, R.id.voteChapterAuthor).equals("林间") && text(club, R.id.correntNumber).equals("(0)");
            }
        });
        // Once the vote screen's text loads, a correct vote there should raise the club page's
        // count to one.
        club.findViewById(R.id.voteView).performClick();
        final Activity vote = opened(club);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(vote, R.id.chapterText).length() > 0;
            }
        });
        vote.findViewById(R.id.correntButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(club, R.id.correntNumber).equals("(1)");
            }
        });
        // Logged out so the login does not carry into later tests.
        Reader.getInstance().clearUserId();
        AccountManager.getInstance().refresh();
    }

    @Test
    public void aLoggedOutReaderIsAskedToLogInToFocus() throws Exception {
        Reader.getInstance().clearUserId();
        AccountManager.getInstance().refresh();
        ActivityBookClubInfo club = openClub(1002, "青衫剑客");
        int count = ClubServer.club(1002).get("focus_count").getAsInt();
        club.findViewById(R.id.focusButton).performClick();
        AlertDialog2 prompt = null;
        // The prompt is an AlertDialog2 added under rootView. The scan keeps the last match, and
        // if there is none, prompt stays null and the next line throws.
        android.view.ViewGroup root = (android.view.ViewGroup) club.findViewById(R.id.rootView);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AlertDialog2) {
                prompt = (AlertDialog2) root.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The prompt's right button opens the login screen. The server's focus count stays
        // unchanged.
        prompt.findViewById(R.id.alertRight).performClick();
        assertEquals(ActivityAccountLogin.class.getName(), shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        assertEquals(count, ClubServer.club(1002).get("focus_count").getAsInt());
    }

    @Test
    public void anUnknownClubIsTold() throws Exception {
        Activity host = host();
        // 4242 matches no club, and the page reports this by toast.
        ActivityBookClubInfo.start(host, 4242, "无名");
        opened(host);
        awaitToast("书吧不存在");
    }
}
