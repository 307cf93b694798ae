package com.selsaria.book.noverls.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melneza.bookcatch.BookCatcher;
import com.selsaria.book.noverls.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The other version's main screen (issue 19, jobs 1 and 2): its pages and side menu, and the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShelfTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.proxyTo(StandInServer.start(0));
    }

    @After
    public void closeDb() {
        BookCatcher.closeDatabase();
    }

    @Test
    public void theTabsTurnThePagesAndTheMenuButtonShowsTheMenu() throws Exception {
        BookMainActivity main = Robolectric.buildActivity(BookMainActivity.class).setup().get();
        assertEquals(main, BookMainActivity.getInstance());
        assertTrue(main.findViewById(R.id.book_shelf_btn).isSelected());
        main.findViewById(R.id.book_type_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.book_type_btn).isSelected());
        main.findViewById(R.id.book_shlef_menu_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ac_menu_frame).getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.ac_menu_frame).getVisibility());
    }
}
