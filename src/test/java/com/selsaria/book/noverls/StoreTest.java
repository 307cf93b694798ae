/*
 * Exercises the store screen ActivityBookRank and the category and rank screens it opens, reading
 * lists from a local server started once for the class. rows() unwraps a HeaderViewListAdapter, so
 * awaitRows counts and names data rows only. tap(), footer() and loadMore() instead work on the
 * wrapped adapter, whose positions include headers and footers. The awaiting helpers poll with the
 * main looper idled, and next() checks and returns the Intent of the activity last started.
 */
package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.Reader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.AppServer;
import standin.StandInServer;

/**
 * The store tab: its four lists from the stand-in, paging, a category's and a rank's
 * books, the detail opened from a row, the store clicks reported; a failed load offers a retry, an unknown
 * category or rank closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Kept so aFailedLoadOffersARetry can send requests back to the working server when it is
     * done.
     */
    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        port = StandInServer.start(0);
        StandInServer.proxyTo(port);
    }

    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Only a header-wrapped adapter is unwrapped; a plain adapter is returned as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row texts of a list once it holds at least count rows (books by name, others by title). */
    static List<String> awaitRows(ListView list, int count) throws Exception {
        // Waits up to 200 tries of 25 ms for at least count data rows, then reads whatever is
        // there, so a shortfall shows only in the caller's assertion. Book items give their name,
        // other items their toString.
        for (int i = 0; i < 200 && rows(list).getCount() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            Object item = rows(list).getItem(i);
            texts.add(item instanceof Book ? ((Book) item).getName() : String.valueOf(item));
        }
        return texts;
    }

    /** Taps the row at the adapter position (headers included), as the user does. */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Unlike the shelf test's tap, this passes the adapter's real item id.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A list's load-more footer (its last row). */
    static View footer(ListView list) {
        // This is the wrapped adapter's last position, so it is the footer only when the list has
        // one.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The footer button's text while it shows, else "". */
    static String footerText(ListView list) {
        View footer = footer(list);
        Button button = (Button) footer.findViewById(R.id.bnListfooterBn);
        // Both the footer's content and its button must be visible. For example, after a
        // category's last page this returns "", as asserted below.
        boolean shown = footer.findViewById(R.id.footerContent).getVisibility() == View.VISIBLE
                && button.getVisibility() == View.VISIBLE;
        return shown ? button.getText().toString() : "";
    }

    static void loadMore(ListView list) {
        footer(list).findViewById(R.id.bnListfooterBn).performClick();
    }

    private static ActivityBookRank openStore() {
        return Robolectric.buildActivity(ActivityBookRank.class).setup().get();
    }

    @Test
    public void storeShowsItsFourListsAndPagesTheHotOne() throws Exception {
        ActivityBookRank store = openStore();
        ListView hot = (ListView) store.findViewById(R.id.listHotRank);
        // The first page holds two books; one load-more click appends the next two.
        assertEquals("[星河剑尊, 长安夜雨]", awaitRows(hot, 2).toString());
        assertEquals("加载更多", footerText(hot));
        loadMore(hot);
        assertEquals("[星河剑尊, 长安夜雨, 青衫剑客, 雾城旧案]", awaitRows(hot, 4).toString());

        store.findViewById(R.id.bnTabClassify).performClick();
        ListView classify = (ListView) store.findViewById(R.id.listBooksClassify);
        // Switching tabs shows one list and hides the others.
        assertTrue(classify.isShown() && !hot.isShown());
        assertEquals("[玄幻武侠, 古代言情, 悬疑侦探]", awaitRows(classify, 3).toString());
        store.findViewById(R.id.bnTabRanks).performClick();
        assertEquals("[人气榜, 完结榜, 新书榜]", awaitRows((ListView) store.findViewById(R.id.listRanks), 3).toString());
        store.findViewById(R.id.bnTabTuiJian).performClick();
        assertEquals("[长安夜雨, 青衫剑客]", awaitRows((ListView) store.findViewById(R.id.listTuijian), 2).toString());

        // the hot list's first row is the ad banner (the ad stand-in has no ad): the first book is row 1
        tap(hot, 1);
        // Row 1 is the first book, 星河剑尊 (id 1001).
        assertEquals(1001, next(store, ActivityBookInfo.class).getIntExtra("book_id", -1));
    }

    @Test
    public void storeClicksReachTheClickReport() throws Exception {
        ActivityBookRank store = openStore();
        store.findViewById(R.id.bnTabTuiJian).performClick();
        ListView recommend = (ListView) store.findViewById(R.id.listTuijian);
        awaitRows(recommend, 2);
        // This list has no header, so position 1 is its second book, 青衫剑客 (1002).
        tap(recommend, 1);
        assertEquals(1002, next(store, ActivityBookInfo.class).getIntExtra("book_id", -1));
        int before = AppServer.CLICK_REPORTS.size();
        // the report goes when the app's last screen leaves (ActivityMain.onDestroy)
        Reader.getAppCallback().onEnter();
        Reader.getAppCallback().onExit();
        for (int i = 0; i < 200 && AppServer.CLICK_REPORTS.size() == before; i++) {
            Thread.sleep(25);
        }
        JsonObject report = AppServer.CLICK_REPORTS.get(AppServer.CLICK_REPORTS.size() - 1);
        // The newest report lists only the book tapped above.
        assertEquals("[1002]", report.get("clicks").toString());
    }

    @Test
    public void recommendRowsShowAfterTheTabChangedDuringItsLoad() throws Exception {
        ActivityBookRank store = openStore();
        ListView recommend = (ListView) store.findViewById(R.id.listTuijian);
        // Switching to recommend starts its load, and switching straight back to hot leaves that
        // load running while its tab is hidden.
        store.findViewById(R.id.bnTabTuiJian).performClick();
        store.findViewById(R.id.bnTabHotRank).performClick();
        awaitRows(recommend, 2);
        store.findViewById(R.id.bnTabTuiJian).performClick();
        // Lays the list out at 720 by 2000 so it creates child views for its rows; three children
        // means the rows loaded while hidden are drawn once the tab returns.
        recommend.layout(0, 0, 720, 2000);
        assertEquals(3, recommend.getChildCount()); // two books and the footer
    }

    @Test
    public void aCategorysBooksInThreeTabsPaged() throws Exception {
        ActivityBookRank store = openStore();
        store.findViewById(R.id.bnTabClassify).performClick();
        ListView classify = (ListView) store.findViewById(R.id.listBooksClassify);
        awaitRows(classify, 3);
        // The first category opens ActivityClassifyBooks, and its Intent is replayed to build that
        // screen.
        tap(classify, 0);
        Intent intent = next(store, ActivityClassifyBooks.class);
        ActivityClassifyBooks category = Robolectric.buildActivity(ActivityClassifyBooks.class, intent).setup().get();
        assertEquals("玄幻武侠", ((TextView) category.findViewById(R.id.textHeader)).getText().toString());
        ListView books = (ListView) category.findViewById(R.id.listBooks);
        assertEquals("[星河剑尊, 青衫剑客]", awaitRows(books, 2).toString());
        loadMore(books);
        assertEquals("[星河剑尊, 青衫剑客, 禁地求生]", awaitRows(books, 3).toString());
        // After the third book the footer hides, so there is no further page.
        assertEquals("", footerText(books));
        // The finished and new tabs replace the list rather than appending; in the new list,
        // position 1 is 星河剑尊 (1001).
        category.findViewById(R.id.bnFinishedBooks).performClick();
        assertEquals("[青衫剑客]", awaitRows(books, 1).toString());
        category.findViewById(R.id.bnNewBooks).performClick();
        assertEquals("[禁地求生, 星河剑尊]", awaitRows(books, 2).toString());
        tap(books, 1);
        assertEquals(1001, next(category, ActivityBookInfo.class).getIntExtra("book_id", -1));
    }

    @Test
    public void aRanksBooksUnderItsTitlePaged() throws Exception {
        ActivityBookRank store = openStore();
        store.findViewById(R.id.bnTabRanks).performClick();
        ListView ranks = (ListView) store.findViewById(R.id.listRanks);
        awaitRows(ranks, 3);
        // The first rank, "人气榜", opens ActivityRankBooks.
        tap(ranks, 0);
        Intent intent = next(store, ActivityRankBooks.class);
        ActivityRankBooks rank = Robolectric.buildActivity(ActivityRankBooks.class, intent).setup().get();
        assertEquals("人气榜", ((TextView) rank.findViewById(R.id.textHeader)).getText().toString());
        ListView books = (ListView) rank.findViewById(R.id.listBooks);
        assertEquals("[星河剑尊, 青衫剑客]", awaitRows(books, 2).toString());
        loadMore(books);
        assertEquals("[星河剑尊, 青衫剑客, 雾城旧案, 长安夜雨]", awaitRows(books, 4).toString());
        // After paging, position 2 is the third book, 雾城旧案 (1004).
        tap(books, 2);
        assertEquals(1004, next(rank, ActivityBookInfo.class).getIntExtra("book_id", -1));
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // Binding port 0 yields a free port, and closing it at once leaves a port nobody listens
        // on, so the store's loads fail.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        StandInServer.proxyTo(deadPort);
        try {
            ListView hot = (ListView) openStore().findViewById(R.id.listHotRank);
            for (int i = 0; i < 200 && !"重试".equals(footerText(hot)); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("重试", footerText(hot));
        } finally {
            // Restored in finally so a failure here does not leave later tests pointed at the
            // closed port.
            StandInServer.proxyTo(port);
        }
    }

    @Test
    public void anUnknownCategoryOrRankClosesItsScreen() {
        // Index 7 is past the three categories and three ranks the lists show; each screen
        // finishes during setup.
        Intent category = new Intent(Reader.getInstance(), ActivityClassifyBooks.class).putExtra("category_index", 7);
        assertTrue(Robolectric.buildActivity(ActivityClassifyBooks.class, category).setup().get().isFinishing());
        Intent rank = new Intent(Reader.getInstance(), ActivityRankBooks.class).putExtra("rank_list_index", 7);
        assertTrue(Robolectric.buildActivity(ActivityRankBooks.class, rank).setup().get().isFinishing());
    }
}
