/*
 * Drives the chase-chapter screens under Robolectric against the server that StandInServer starts:
 * the old-chapter list and reader, the chaser rank, and the vote screen. Each test launches a
 * screen from a bare host activity, builds it from the intent with opened, and then waits through
 * await until the loaded data shows before asserting. Vote checks read their expected values from
 * ClubServer.club. The server updates these objects in place. The static helpers are shared by the
 * other club test classes.
 */
package com.selsaria.book.noverls.ui.book_club;

import static com.selsaria.book.noverls.BookDetailTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsaria.book.noverls.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ClubServer;
import standin.StandInServer;

/**
 * Chase chapters: the old chapters and reading one, the rank of chasers, and
 * voting on a submitted chapter, through the stand-in's club operations.
 */
@RunWith(RobolectricTestRunner.class)
public class ChaseChapterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    /**
     * Matches only once the latest toast equals text. Before any toast the latest text is null,
     * and equals on null is false, so the wait goes on. A toast with the same text left from an
     * earlier step would match at once, which is why callers reset toasts between checks.
     */
    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A screen to start others from, as the app does. */
    public static Activity host() {
        // setup runs the whole create-to-resume cycle, so the host is a live context for the
        // screens' start methods. The intents it starts are kept on its shadow for opened.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen that from last asked for. */
    public static Activity opened(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each call yields a
        // different launch. If from started nothing, intent is null and this line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so the helper needs no throws clause and a missing class still fails the
            // test.
            throw new AssertionError(e);
        }
    }

    public static String row(ListView list, int position) {
        // Builds the row afresh with no recycled view. The cast holds only when rows are
        // TextViews, and position counts adapter rows, not list headers.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView awaitRows(Activity screen, final int count) throws Exception {
        // Both the chapter list and the rank screen put their rows in listGrabBanks. A wait for 0
        // rows can pass before loading ends, so callers expecting none also wait on a toast.
        final ListView list = (ListView) screen.findViewById(R.id.listGrabBanks);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    @Test
    public void listsTheOldChaptersNewestFirstAndReadsOne() throws Exception {
        Activity host = host();
        ActivityGrabBookChapterList.start(host, 1001);
        Activity list = opened(host);
        // Club 1001 has three old chapters, newest first, so position 0 is chapter 12 and position
        // 2 is chapter 10.
        ListView rows = awaitRows(list, 3);
        assertEquals("第12章 剑尊归来", row(rows, 0));
        assertEquals("第10章 孤身入敌营", row(rows, 2));

        // The item listener launches the reader, which opened(list) then takes from the list
        // screen's queue.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        final Activity chapter = opened(list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(chapter, R.id.chapterText).length() > 0;
            }
        });
        assertTrue(text(chapter, R.id.chapterText).startsWith("这是第12章《剑尊归来》的正文。"));
        assertEquals("第12章 剑尊归来", text(chapter, R.id.navbarTitle));
    }

    @Test
    public void anUnknownChapterIsToldAndShowsNothing() throws Exception {
        Activity host = host();
        // Chapter 3 is not an old chapter of club 1001, so the screen gives the toast and leaves
        // the text blank.
        ActivityOldChapterRead.start(host, 1001, 3);
        Activity chapter = opened(host);
        awaitToast("章节不存在");
        assertEquals("", text(chapter, R.id.chapterText));
    }

    @Test
    public void ranksTheChasersByChaptersTaken() throws Exception {
        Activity host = host();
        ActivityGrabBookRank.start(host, 1001);
        // Highest count first: reader 502 with two chapters ahead of 501 with one.
        ListView rows = awaitRows(opened(host), 2);
        assertEquals("1. 书友502  抢发2章", row(rows, 0));
        assertEquals("2. 书友501  抢发1章", row(rows, 1));
    }

    @Test
    public void anUnknownClubHasNoChaptersNorRank() throws Exception {
        Activity host = host();
        ActivityGrabBookChapterList.start(host, 4242);
        awaitRows(opened(host), 0);
        awaitToast("书吧不存在");
        // Cleared so the second awaitToast waits for the rank screen's own toast and does not
        // match the list screen's.
        ShadowToast.reset();
        host = host();
        ActivityGrabBookRank.start(host, 4242);
        awaitRows(opened(host), 0);
        awaitToast("书吧不存在");
    }

    @Test
    public void votesOnceOnTheSubmittedChapter() throws Exception {
        Activity host = host();
        ActivityVoteChapter.start(host, 1001, 13);
        final Activity vote = opened(host);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(vote, R.id.chapterText).length() > 0;
            }
        });
        // The newest candidate is the last element of candidates. Its text and count are the
        // expected values.
        JsonArray candidates = ClubServer.club(1001).getAsJsonArray("candidates");
        JsonObject candidate = candidates.get(candidates.size() - 1).getAsJsonObject();
        final int accepted = candidate.get("accept_c").getAsInt();
        assertEquals(candidate.get("content").getAsString(), text(vote, R.id.chapterText));
        assertEquals("第13章", text(vote, R.id.navbarTitle));
        assertEquals("正确（" + accepted + ")", text(vote, R.id.correntNumber));

        vote.findViewById(R.id.correntButton).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(vote, R.id.correntNumber).equals("正确（" + (accepted + 1) + ")");
            }
        });
        // Reading the same candidate object again shows the incremented count, so the server
        // changed its record in place.
        assertEquals(accepted + 1, candidate.get("accept_c").getAsInt());
        // The refusal toast is asserted without waiting, so it must appear on the click itself.
        vote.findViewById(R.id.incorrentButton).performClick();
        assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChapterNotUnderVoteIsTold() throws Exception {
        Activity host = host();
        ActivityVoteChapter.start(host, 1002, 7);
        Activity vote = opened(host);
        awaitToast("暂无待投票的章节");
        assertEquals("", text(vote, R.id.chapterText));
    }
}
