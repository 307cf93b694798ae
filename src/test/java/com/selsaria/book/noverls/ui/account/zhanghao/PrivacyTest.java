/*
 * Checks the setting screen for one's own home page against AccountServer. Its booklistButton
 * toggle starts checked, and each click flips it and writes the user's v_bs to 0 or 1. With nobody
 * signed in, the screen answers with a toast. open waits for the loading dialog to close, so the
 * toggle shows the loaded setting.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.clickAndWait;
import static com.selsaria.book.noverls.ui.account.AccountTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.account.AccountTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.cydevex.ui.widget.LoadingDialog;
import standin.AccountServer;

/**
 * The privacy of my home page: whether others see my shelf and my book lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    /**
     * Built without an intent; the screen loads the settings of whoever AccountManager has signed
     * in.
     */
    private static ActivityPersonalHomePageSetting open() throws Exception {
        final ActivityPersonalHomePageSetting screen = Robolectric.buildActivity(ActivityPersonalHomePageSetting.class)
                .setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !LoadingDialog.isShowing(screen);
            }
        });
        return screen;
    }

    @Test
    public void hidesMyShelfFromOthers() throws Exception {
        // Signing in must come before open, because the screen reads the setting while it starts.
        signIn("13800000001", "book123");
        ActivityPersonalHomePageSetting screen = open();
        ToggleButton shelf = (ToggleButton) screen.findViewById(R.id.booklistButton);
        assertTrue(shelf.isChecked());
        // clickAndWait lets the save request finish before the toggle, the toast and the stored
        // value are checked.
        clickAndWait(screen, R.id.booklistButton);
        assertFalse(shelf.isChecked());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AccountServer.user("13800000001").get("v_bs").getAsInt());
        // The second click sets v_bs back to 1, so later tests sharing this server see the
        // starting value.
        clickAndWait(screen, R.id.booklistButton);
        assertEquals(1, AccountServer.user("13800000001").get("v_bs").getAsInt());
    }

    @Test
    public void needsASignedInUser() throws Exception {
        // Opening with no sign-in in this test is enough to produce the refusal toast.
        open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
