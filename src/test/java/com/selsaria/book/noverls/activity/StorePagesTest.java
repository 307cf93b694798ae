/*
 * Drives the store screens under Robolectric. Each test hosts a fragment or builds an activity,
 * then clicks a view. It takes the next started intent, checks its target and builds that
 * activity. Then await polls until the book lists, filled by background loading, show up. The
 * server is started once for the class and given to proxyTo before any test. The book database is
 * closed before and after every test, and lists are counted without their header and footer rows.
 */
package com.selsaria.book.noverls.activity;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.fragment.BookRankFragment;
import com.selsaria.book.noverls.fragment.BookSubjectFragment;
import com.selsaria.book.noverls.fragment.BookTypeFragment;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The other version's store pages: ranks, categories and subjects with their book lists,
 * search, the book's detail and random read, through bookcatch to the stand-in book sources.
 */
@RunWith(RobolectricTestRunner.class)
public class StorePagesTest {

    /** Hosts a store fragment as the main screen does. */
    public static class Host extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The frame takes the container id so that host() can add a fragment into it by
            // R.id.container; without that id the fragment transaction has no view to attach to.
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.container);
            setContentView(frame);
        }
    }

    /**
     * Runs once before any test in the class: start is called with 0 and what it returns is passed
     * to proxyTo, so the screens' fetches go through that server.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * Annotated with both Before and After, so every test begins and ends with the book database
     * closed and none inherits a handle left open by another.
     */
    @Before
    @After
    public void closeDb() {
        BookCatcher.closeDatabase();
    }

    /**
     * setup() takes the Host through its whole lifecycle. executePendingTransactions runs the
     * commit now instead of on a later loop pass. Idling the main looper then runs posted work, so
     * the fragment's views exist when the test clicks them.
     */
    static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Robolectric's shadow hands out started intents one at a time, so each call returns the next
     * unread intent, or null if none was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The intent's target is checked before building it, so a click that started the wrong screen
     * fails here and not in a later cast or lookup.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a screen's result list, without its header and footer. */
    static int rows(Activity activity) {
        // Example: a list showing five books plus one header and one footer has a count of 7, and
        // this returns 5.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Gives await a condition that holds once at least one book row exists; rows() is read afresh
     * on each poll.
     */
    static Callable<Boolean> hasRows(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity) > 0;
            }
        };
    }

    /**
     * Only the latest toast is compared, so a matching toast followed by any other toast no longer
     * satisfies it.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static View row(Activity activity, int position) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // With header views the ListView's adapter also counts the headers, so the position is
        // shifted past them; null as the recycled view asks the adapter for a new row.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aRankOpensItsBooksPagedUntilNoMoreAndTheMoreRanksOpenTheirs() throws Exception {
        Host host = host(new BookRankFragment());
        host.findViewById(R.id.rank_hot).performClick();
        final BookRankResultActivity rank = open(BookRankResultActivity.class, next(host));
        assertEquals("热搜榜", ((TextView) rank.findViewById(R.id.result_title)).getText().toString());
        // Books load in the background, so the list is awaited before any row is read.
        await(hasRows(rank));
        // the longest book heads the rank; five to a page, the sixth comes with the next
        assertEquals("星河剑尊", title(row(rank, 0)));
        assertEquals(5, rows(rank));
        ((PullToRefreshListView) rank.findViewById(R.id.listview)).onLoadMore();
        // The first load-more should add exactly one book, the whole second page, taking the count
        // from 5 to 6.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows(rank) == 6;
            }
        });
        ((PullToRefreshListView) rank.findViewById(R.id.listview)).onLoadMore();
        // A second load-more finds no further page, so the screen only shows a toast and the count
        // stays at 6.
        await(toast("亲，没有更多了哦！"));
        assertEquals(6, rows(rank));

        // the finished rank holds the finished books only
        host.findViewById(R.id.rank_over).performClick();
        BookRankResultActivity over = open(BookRankResultActivity.class, next(host));
        await(hasRows(over));
        assertEquals("青衫剑客,雾城旧案,竹林茶话", title(row(over, 0)) + "," + title(row(over, 1)) + "," + title(row(over, 2)));
        assertEquals(3, rows(over));

        // The more-ranks screen has no id for its list; it is taken as the first child of the
        // content frame.
        host.findViewById(R.id.rank_more_f).performClick();
        RankMoreFActivity more = open(RankMoreFActivity.class, next(host));
        ListView ranks = (ListView) ((android.view.ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(ranks.getAdapter().getItem(0).toString().startsWith("女生-"));
        // Clicks position 0, the entry whose label was checked just above, and expects it to open
        // its own rank result screen.
        ranks.performItemClick(null, 0, 0);
        BookRankResultActivity female = open(BookRankResultActivity.class, next(more));
        await(hasRows(female));
    }

    @Test
    public void aCategoryOpensItsBooks() throws Exception {
        Host host = host(new BookTypeFragment());
        host.findViewById(R.id.txt_wx).performClick();
        BookTypeResultActivity type = open(BookTypeResultActivity.class, next(host));
        assertEquals("武侠", ((TextView) type.findViewById(R.id.result_title)).getText().toString());
        await(hasRows(type));
        assertEquals("青衫剑客", title(row(type, 0)));
    }

    @Test
    public void subjectsAreCachedAndOneOpensItsBooks() throws Exception {
        final Host host = host(new BookSubjectFragment());
        // Subjects load in the background, so the test waits for the first title before checking
        // that the fetched JSON was saved in preferences.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "武侠经典".equals(((TextView) host.findViewById(R.id.title)).getText().toString());
            }
        });
        assertTrue(ServiceLocator.getPrefManager().getSubjectJson().contains("武侠经典"));
        ((View) host.findViewById(R.id.title).getParent()).performClick();
        BookSubjectResultActivity subject = open(BookSubjectResultActivity.class, next(host));
        await(hasRows(subject));
        assertEquals("青衫剑客", title(row(subject, 0)));
        assertEquals(2, rows(subject));
    }

    @Test
    public void searchFindsBooksAndARowPutsItsBookOnTheShelf() throws Exception {
        // A bare Host serves as caller; launch starts the search screen from it, and next() picks
        // that intent up.
        Activity caller = Robolectric.buildActivity(Host.class).setup().get();
        BookSearchActivity.launch(caller, "剑", false);
        BookSearchActivity search = open(BookSearchActivity.class, next(caller));
        await(hasRows(search));
        View row = row(search, 0);
        String name = title(row);
        assertTrue(name.contains("剑"));
        row.findViewById(R.id.button).performClick();
        await(toast("添加成功"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_del).getVisibility());
        // The first result is also looked up in the book database, not only judged by the row's
        // buttons.
        assertTrue(BookCatcher.checkIfExists(search.results.get(0), search));
        row.performClick();
        assertEquals(BookDetailActivity.class.getName(), next(search).getComponent().getClassName());

        // an empty keyword is not searched
        search.keywordEdit.setText(" ");
        // A keyword of one space counts as empty, so the go button only shows a toast and no
        // search runs.
        search.findViewById(R.id.book_search_go).performClick();
        assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());

        // a search no source answers closes its dialog and says nothing was found
        BookSearchActivity.launch(caller, "断网", true);
        final BookSearchActivity failed = open(BookSearchActivity.class, next(caller));
        // The dialog has to close before the empty view's text is read, since it closes only once
        // the failed search has returned.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !failed.dialog.isShowing();
            }
        });
        assertEquals("没有找到相关书籍", ((TextView) failed.emptyView.findViewById(R.id.empty_page_text)).getText().toString());
    }

    @Test
    public void theDetailAddsTheBookAndTakesItOffWithItsIdAsTheResult() throws Exception {
        // A search and a description fetch build the BookDesc the detail screen takes, using the
        // first hit on page 1.
        SearchResult hit = BookCatcher.search(BookChannel.MIXED, "星河", 1).get(0);
        BookDesc desc = BookCatcher.catchBookDesc(hit, RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Host.class).setup().get();
        BookDetailActivity.start(caller, desc);
        BookDetailActivity detail = open(BookDetailActivity.class, next(caller));
        assertEquals("星河剑尊", ((TextView) detail.findViewById(R.id.book_detail_name)).getText().toString());
        assertEquals("加入书架", detail.addText.getText().toString());
        detail.addButton.performClick();
        await(toast("添加成功"));
        assertEquals("移出", detail.addText.getText().toString());
        assertNotNull(BookCatcher.findIfExists(desc, detail));
        // Adding sets the result to OK with the book's gid under book_desc_id, so the calling
        // screen can tell which book changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(desc.getGid(), shadowOf(detail).getResultIntent().getStringExtra("book_desc_id"));
        detail.findViewById(R.id.book_detail_read_now_btn).performClick();
        Intent read = next(detail);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // A second click on the same button removes the book, and its toast is read at once, with
        // no await.
        detail.addButton.performClick();
        assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BookCatcher.findIfExists(desc, detail));

        // a found book whose source does not answer
        hit.setGid("断网");
        // The hit now carries the gid the server does not answer, so the detail screen's fetch
        // fails and it reports that by toast.
        BookDetailActivity.launch(caller, hit);
        open(BookDetailActivity.class, next(caller));
        await(toast("获取书籍失败"));
    }

    @Test
    public void randomReadShowsCardsAndMovesToTheNext() throws Exception {
        // The screen needs no intent: it loads one book on start, and each next click adds another
        // to books.
        final RandomReadActivity random = Robolectric.buildActivity(RandomReadActivity.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return random.books.size() == 1;
            }
        });
        View card = random.adapter.getView(0, null, random.bookListView);
        assertFalse(((TextView) card.findViewById(R.id.book_desc_text)).getText().toString().isEmpty());
        assertEquals(random.books.get(0).getBookName(),
                ((TextView) card.findViewById(R.id.item_random_read_name)).getText().toString());
        random.findViewById(R.id.book_random_read_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return random.books.size() == 2;
            }
        });
        // Different gids show that the next click fetched a new book and did not repeat the first.
        assertFalse(random.books.get(0).getGid().equals(random.books.get(1).getGid()));
    }
}
