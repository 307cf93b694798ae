package com.selsaria.book.noverls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StoreServer;

/**
 * Asking for a missing book: the search's text comes along, the request is posted to
 * user_report_need_book.php and kept; an empty title is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyIncludeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    private static ActivityApplyInclude open(String searchText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyInclude.class);
        intent.putExtra(ActivityApplyInclude.EXTRA_NAME, searchText);
        // setup runs the lifecycle through resume, so the title field is already filled from the
        // extra when the test reads it.
        return Robolectric.buildActivity(ActivityApplyInclude.class, intent).setup().get();
    }

    @Test
    public void sendsTheSearchedTitle() throws Exception {
        int before = StoreServer.NEED_BOOK_REPORTS.size();
        ActivityApplyInclude screen = open("三体");
        assertEquals("三体", ((EditText) screen.findViewById(R.id.targetBookName)).getText().toString());
        screen.findViewById(R.id.submitbutton).performClick();
        // The request is answered off the main thread: up to 200 rounds of 25 ms (about 5 s) sleep
        // and then run queued main-thread work, so the reply's callback can show the toast and
        // finish the screen.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("提交成功，我们会尽快收录", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StoreServer.NEED_BOOK_REPORTS.size());
        // The entry at index before belongs to this test, and its "book" field carries the
        // submitted title.
        assertEquals("三体", StoreServer.NEED_BOOK_REPORTS.get(before).get("book").getAsString());
    }

    @Test
    public void refusesAnEmptyTitle() {
        int before = StoreServer.NEED_BOOK_REPORTS.size();
        // A null extra leaves the title field empty.
        ActivityApplyInclude screen = open(null);
        screen.findViewById(R.id.submitbutton).performClick();
        // A single idle is enough here because the refusal happens before any request is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StoreServer.NEED_BOOK_REPORTS.size());
        assertFalse(screen.isFinishing());
    }
}
