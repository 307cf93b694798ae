package com.selsaria.book.noverls;

import static com.selsaria.book.noverls.StoreTest.awaitRows;
import static com.selsaria.book.noverls.StoreTest.next;
import static com.selsaria.book.noverls.StoreTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Search: today's hot keywords, suggestions while typing, results by title or author, a
 * tap opens the detail, a search that finds nothing offers to ask for the book; an empty search is refused, and
 * emptying the field ends the suggestion on its way.
 */
@RunWith(RobolectricTestRunner.class)
public class BookSearchTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    private static ActivityBookSearcher openSearch(ActivityBookRank store) {
        store.findViewById(R.id.bnSearch).performClick();
        // The searcher is built from the intent the rank screen started, just as the button opens
        // it.
        Intent intent = next(store, ActivityBookSearcher.class);
        return Robolectric.buildActivity(ActivityBookSearcher.class, intent).setup().get();
    }

    @Test
    public void searchesByTitleOrAuthor() throws Exception {
        ActivityBookSearcher search = openSearch(Robolectric.buildActivity(ActivityBookRank.class).setup().get());
        assertEquals("[星河剑尊, 苏晚, 侦探]", awaitRows((ListView) search.findViewById(R.id.listSearchKeys), 3).toString());
        assertEquals("今日热搜榜", ((TextView) search.findViewById(R.id.textSearchResultCount)).getText().toString());

        ((EditText) search.findViewById(R.id.editSearchKey)).setText("剑");
        ListView suggestions = (ListView) search.findViewById(R.id.searcherList);
        // Typing "剑" gives a suggestion for each of the two titles that contain it, and the
        // overlay opens.
        assertEquals("[星河剑尊, 青衫剑客]", awaitRows(suggestions, 2).toString());
        assertTrue(search.findViewById(R.id.searcherListView).isShown());
        tap(suggestions, 1);
        // Row 1 is 青衫剑客, and its id 1002 travels as the "book_id" extra.
        assertEquals(1002, next(search, ActivityBookInfo.class).getIntExtra("book_id", -1));

        ((EditText) search.findViewById(R.id.editSearchKey)).setText("苏晚");
        // 搜索 is pressed once the suggestions' answer is on its way to the screen, before the screen hears it
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        search.findViewById(R.id.bnSearch).performClick();
        ListView results = (ListView) search.findViewById(R.id.listSearchResult);
        // Searching the author name 苏晚 returns one book, 长安夜雨, whose id 1003 is opened by the tap
        // below.
        assertEquals("[长安夜雨]", awaitRows(results, 1).toString());
        assertTrue(results.isShown() && !search.findViewById(R.id.searcherListView).isShown());
        tap(results, 0);
        assertEquals(1003, next(search, ActivityBookInfo.class).getIntExtra("book_id", -1));
    }

    @Test
    public void aSearchThatFindsNothingOffersToAskForTheBook() throws Exception {
        ActivityBookSearcher search = openSearch(Robolectric.buildActivity(ActivityBookRank.class).setup().get());
        ((EditText) search.findViewById(R.id.editSearchKey)).setText("三体");
        search.findViewById(R.id.bnSearch).performClick();
        ListView results = (ListView) search.findViewById(R.id.listSearchResult);
        // Up to 5 s of polling while running main-thread work, because even an empty answer shows
        // the result list.
        for (int i = 0; i < 200 && !results.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, StoreTest.rows(results).getCount());
        assertTrue(search.findViewById(R.id.notFoundBook).isShown());
        search.findViewById(R.id.notFoundBook).performClick();
        // The unmatched text is passed on as EXTRA_NAME, which ApplyIncludeTest shows filling the
        // title field.
        assertEquals("三体", next(search, ActivityApplyInclude.class).getStringExtra(ActivityApplyInclude.EXTRA_NAME));
    }

    /** Whether the suggestion overlay opens within 1.6 s, the time a late suggestion took to come. */
    private static boolean suggestionsShowSoon(ActivityBookSearcher search) throws Exception {
        View overlay = search.findViewById(R.id.searcherListView);
        // 64 rounds of 25 ms give the 1.6 s window, and the idle calls would run any suggestion
        // reply that was still pending.
        for (int i = 0; i < 64 && !overlay.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return overlay.isShown();
    }

    @Test
    public void anEmptiedFieldGetsNoLateSuggestions() throws Exception {
        ActivityBookSearcher search = openSearch(Robolectric.buildActivity(ActivityBookRank.class).setup().get());
        EditText input = (EditText) search.findViewById(R.id.editSearchKey);
        input.setText("剑");
        // Emptying the field right after typing must drop the suggestion already requested for
        // "剑", and the empty search is refused.
        input.setText("");
        search.findViewById(R.id.bnSearch).performClick();
        assertEquals("请输入书名或作者名", ShadowToast.getTextOfLatestToast());
        assertFalse(suggestionsShowSoon(search));

        input.setText("苏晚");
        // The clear button must likewise drop the pending request for "苏晚" and bring back the hot
        // keyword list.
        search.findViewById(R.id.bnClearEdit).performClick();
        assertFalse(suggestionsShowSoon(search));
        assertTrue(search.findViewById(R.id.listSearchKeys).isShown());
    }

    @Test
    public void refusesAnEmptySearch() {
        ActivityBookSearcher search = openSearch(Robolectric.buildActivity(ActivityBookRank.class).setup().get());
        ((EditText) search.findViewById(R.id.editSearchKey)).setText("  ");
        search.findViewById(R.id.bnSearch).performClick();
        assertEquals("请输入书名或作者名", ShadowToast.getTextOfLatestToast());
        assertTrue(search.findViewById(R.id.listSearchKeys).isShown());
    }
}
