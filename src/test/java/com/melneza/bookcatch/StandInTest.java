package com.melneza.bookcatch;

import android.content.Context;

import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * Starts the stand-in (stubs/server) as this JVM's proxy, and closes the DB before and after each test, so no
 * test reads a store that another class left open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected final Context ctx = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @Before
    @After
    public void closeDb() {
        BookCatcher.closeDatabase();
    }

    /** The first hit of a channel's keyword search, read into a book's details. */
    protected BookDesc desc(BookChannel channel, String word) {
        return BookCatcher.catchBookDesc(BookCatcher.search(channel, word, 1).get(0), ctx);
    }

    protected static String names(List<? extends SearchResult> list) {
        StringBuilder sb = new StringBuilder();
        for (SearchResult r : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(r.getBookName());
        }
        return sb.toString();
    }

    /** Waits for the work BookCatcher leaves to its own threads. */
    protected static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
    }
}
