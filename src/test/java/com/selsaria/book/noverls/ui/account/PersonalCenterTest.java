/*
 * Drives the personal centre, the shelf and the account settings through their signed-in and
 * signed-out states against the server started by AccountTests. Logging in goes through the real
 * login screen, whose result the test hands back to the centre by hand. The message badges then
 * fill in from the server, and they are cleared by opening the system messages or by logging out.
 * The settings tests cover the update check, the auto-update switch, the rows that start other
 * screens and the log-out confirmation.
 */
package com.selsaria.book.noverls.ui.account;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.click;
import static com.selsaria.book.noverls.ui.account.AccountTests.shown;
import static com.selsaria.book.noverls.ui.account.AccountTests.signIn;
import static com.selsaria.book.noverls.ui.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selsaria.book.noverls.ActivityBookList;
import com.selsaria.book.noverls.ActivityMain;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityPersonalHomePageSetting;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The personal centre and its settings: who is signed in, the message badges and the system messages they open,
 * logging out, the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    @Test
    public void showsTheUserAfterLoggingInAndTheMessageBadge() throws Exception {
        final ActivityPersonalCenter center = Robolectric.buildActivity(ActivityPersonalCenter.class).setup().get();
        // Signed out, the centre shows the login row and hides the user's rows.
        assertTrue(shown(center, R.id.personalLoginView));
        assertFalse(shown(center, R.id.myPostView));
        click(center, R.id.personal_login);
        Intent toLogin = shadowOf(center).getNextStartedActivityForResult().intent;
        // The login screen is built from the very intent the centre started, so its result can be
        // matched back to that request.
        final ActivityAccountLogin login = Robolectric.buildActivity(ActivityAccountLogin.class, toLogin).setup().get();
        type(login, R.id.phonenumber, "13400000004");
        type(login, R.id.loginpassword, "pass504");
        click(login, R.id.loginButton);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Robolectric does not pass the finished login screen's result to the centre by itself;
        // receiveResult delivers the code with no data.
        shadowOf(center).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        assertEquals("书友504", ((TextView) center.findViewById(R.id.accuntName)).getText().toString());
        assertFalse(shown(center, R.id.personalLoginView));
        assertTrue(shown(center, R.id.messageCenterView));

        // The badges come from a request made after login, so they are awaited rather than read at
        // once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(center, R.id.messageCount);
            }
        });
        assertEquals("2", ((TextView) center.findViewById(R.id.messageCount)).getText().toString());
        assertEquals("1", ((TextView) center.findViewById(R.id.systemMessageCount)).getText().toString());
        click(center, R.id.systemMessageCount);
        Intent toSystem = shadowOf(center).getNextStartedActivity();
        assertEquals(ActivitySystemMessageCenter.class.getName(), toSystem.getComponent().getClassName());
        // Only setting up the system message screen is needed; the centre's badge then hides with
        // no lifecycle call on the centre.
        Robolectric.buildActivity(ActivitySystemMessageCenter.class, toSystem).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(center, R.id.systemMessageCount);
            }
        });
        click(center, R.id.myPostView);
        // This row uses a plain start rather than one for result, so it is read from the other
        // queue.
        assertEquals(ActivityMyPublishClubPost.class.getName(),
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startingSignedInShowsTheMessageBadgeUntilSigningOut() throws Exception {
        // Saves uid 504 straight into Reader, so the centre starts signed in without any login
        // request.
        Reader.getInstance().saveUserId(new JSONObject().put("uid", 504));
        Robolectric.buildActivity(ActivityMain.class).setup();
        final ActivityPersonalCenter center = Robolectric.buildActivity(ActivityPersonalCenter.class).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(center, R.id.messageCount);
            }
        });
        assertEquals("2", ((TextView) center.findViewById(R.id.messageCount)).getText().toString());
        ActivityBookList shelf = Robolectric.buildActivity(ActivityBookList.class).setup().get();
        // The shelf's badge is read with no wait, so it must already show the count loaded for the
        // centre.
        assertEquals("2", ((TextView) shelf.findViewById(R.id.messageCount)).getText().toString());

        ActivityAccountSetting settings = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        click(settings, R.id.exitlogin);
        // Item 0 confirms log-out; both badges must be hidden as soon as the click returns, with
        // no wait.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(shown(shelf, R.id.messageCount));
        assertFalse(shown(center, R.id.messageCount));
    }

    @Test
    public void settingsCheckForUpdatesTurnOffAutoUpdateOpenPrivacyShareAndLogOut() throws Exception {
        signIn("13800000001", "book123");
        ActivityAccountSetting settings = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        assertEquals("书友501", ((TextView) settings.findViewById(R.id.clicklogintitle)).getText().toString());
        click(settings, R.id.checkNew);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The update check answers asynchronously, so the test waits for its toast.
                return "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        click(settings, R.id.updetebutton);
        // One tap on the update row turns automatic updates off in the book model.
        assertFalse(Reader.getInstance().getBookModel().isAutoUpdateEnabled());
        click(settings, R.id.privacyView);
        assertEquals(ActivityPersonalHomePageSetting.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.sharebuton);
        assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());

        click(settings, R.id.exitlogin);
        // After confirming, the account is signed out, the title shows the login prompt again and
        // the settings screen finishes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("点击登录", ((TextView) settings.findViewById(R.id.clicklogintitle)).getText().toString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsLoginRowOpensTheLoginScreenWhenSignedOut() throws Exception {
        ActivityAccountSetting settings = Robolectric.buildActivity(ActivityAccountSetting.class).setup().get();
        // Signed out, the log-out row is hidden.
        assertFalse(shown(settings, R.id.exitlogin));
        click(settings, R.id.personal_login);
        assertEquals(ActivityAccountLogin.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Opening login leaves the settings screen's result at the default cancel code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }
}
