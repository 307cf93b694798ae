/*
 * Walks the login, SMS registration and password-recovery screens. Robolectric only records
 * started activities, so each next screen is built by hand from the intent taken off the previous
 * screen's shadow. phoneStep and codeStep type into the phonenumber, verification_code and bnNext
 * ids, which both flows share, so the same helpers serve both. AccountServer gives back the SMS
 * code it issued and the user record it stored, so a test can check what the server saved. The
 * AccountManager singleton holds the login state that the asserts read.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.click;
import static com.selsaria.book.noverls.ui.account.AccountTests.clickAndWait;
import static com.selsaria.book.noverls.ui.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.ui.account.AccountTests;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.AccountServer;

/**
 * Logging in, registering by SMS code and finding the password, screen by screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    /**
     * Unlike HomePageTest's open, this does not wait; callers use clickAndWait where a step makes
     * a request.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the phone on a phone step, goes on, and gives the code step's intent. */
    private static ShadowActivity.IntentForResult phoneStep(Activity activity, String phone) throws Exception {
        type(activity, R.id.phonenumber, phone);
        clickAndWait(activity, R.id.bnNext);
        // Returns null when the screen started nothing, which is how a refused phone shows up.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static ShadowActivity.IntentForResult codeStep(Activity activity, String code) {
        type(activity, R.id.verification_code, code);
        // Uses a plain click, so any refusal must already be decided when the next intent is read.
        click(activity, R.id.bnNext);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void login(ActivityAccountLogin login, String phone, String password) throws Exception {
        type(login, R.id.phonenumber, phone);
        type(login, R.id.loginpassword, password);
        // clickAndWait lets the login request finish before callers look at isFinishing, the
        // result code or AccountManager.
        clickAndWait(login, R.id.loginButton);
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        ActivityAccountLogin login = open(ActivityAccountLogin.class, null);
        login(login, "13800000001", "book123");
        // A successful login finishes the screen with RESULT_OK; a refused one keeps it open, as
        // checked at 259.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("书友501", AccountManager.getInstance().getNickname());
    }

    @Test
    public void refusesAWrongPasswordWithTheServersMessage() throws Exception {
        ActivityAccountLogin login = open(ActivityAccountLogin.class, null);
        login(login, "13800000001", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void registersByCodeWithAnAvatarAndTheResultGoesBackToLogin() throws Exception {
        String phone = "13612345678";
        ActivityAccountLogin login = open(ActivityAccountLogin.class, null);
        click(login, R.id.btnRegister);
        ShadowActivity.IntentForResult toPhone = shadowOf(login).getNextStartedActivityForResult();
        ActivityRegisterPhoneNumber phoneScreen = open(ActivityRegisterPhoneNumber.class, toPhone.intent);
        ShadowActivity.IntentForResult toCode = phoneStep(phoneScreen, phone);
        // smsCode is read after phoneStep, so it is the code the server issued for this phone.
        String code = AccountServer.smsCode(phone);
        assertEquals(6, code.length());

        ActivityRegisterVerification_code codeScreen = open(ActivityRegisterVerification_code.class, toCode.intent);
        ShadowActivity.IntentForResult toFinish = codeStep(codeScreen, code);
        final ActivityRegisterFinish finish = open(ActivityRegisterFinish.class, toFinish.intent);
        type(finish, R.id.registerusername, "新来的书友");
        type(finish, R.id.registerpassword, "pw2026");
        // selectGril is chosen, and the user is stored with sex 2, as checked at 288.
        click(finish, R.id.selectGril);
        click(finish, R.id.registerheadadd);
        // clickOnItem(1) picks the second entry of the avatar dialog, which starts an activity for
        // a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(finish).getNextStartedActivityForResult().intent;
        Bitmap avatar = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The picked image comes back as a 40x40 bitmap under the "data" extra, as a camera-style
        // result would.
        shadowOf(finish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
        clickAndWait(finish, R.id.registerbutton);

        assertTrue(finish.isFinishing());
        assertEquals(2, AccountServer.user(phone).get("sex").getAsInt());
        // A positive avatar value shows the chosen image was sent with the registration.
        assertTrue(AccountServer.user(phone).get("avatar").getAsInt() > 0);
        assertEquals("新来的书友", AccountManager.getInstance().getNickname());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // RESULT_OK goes back step by step to the login screen, which closes too
        shadowOf(codeScreen).receiveResult(toFinish.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        shadowOf(phoneScreen).receiveResult(toCode.intent, Activity.RESULT_OK, null);
        shadowOf(login).receiveResult(toPhone.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void refusesABadPhoneAWrongCodeAndAnEmptyNickname() throws Exception {
        ActivityRegisterPhoneNumber phoneScreen = open(ActivityRegisterPhoneNumber.class, null);
        assertNull(phoneStep(phoneScreen, "1361111"));
        assertEquals("手机号不合法，请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult toCode = phoneStep(phoneScreen, "13611112222");
        ActivityRegisterVerification_code codeScreen = open(ActivityRegisterVerification_code.class, toCode.intent);
        // Picks a code that cannot match: if the issued code is 111111 use 222222, otherwise
        // 111111.
        String wrong = AccountServer.smsCode("13611112222").equals("111111") ? "222222" : "111111";
        assertNull(codeStep(codeScreen, wrong));
        assertEquals("验证码错误,请重新输入验证码!", ShadowToast.getTextOfLatestToast());

        // Opens the finish screen straight from pn and vc extras, skipping the code step.
        Intent intent = new Intent().putExtra("pn", "13611112222").putExtra("vc", wrong);
        ActivityRegisterFinish finish = open(ActivityRegisterFinish.class, intent);
        type(finish, R.id.registerpassword, "pw2026");
        click(finish, R.id.registerbutton);
        assertEquals("昵称为空，请输入昵称", ShadowToast.getTextOfLatestToast());
        // With an empty nickname nothing was created on the server, since the click at 315 never
        // got past the local check.
        assertNull(AccountServer.user("13611112222"));
    }

    @Test
    public void findsThePasswordAndLogsInWithTheNewOne() throws Exception {
        String phone = "13900000002";
        ActivityFindPasswordByPhoneNumber phoneScreen = open(ActivityFindPasswordByPhoneNumber.class, null);
        ShadowActivity.IntentForResult toCode = phoneStep(phoneScreen, phone);
        ActivityFindPassByVerification_code codeScreen = open(ActivityFindPassByVerification_code.class, toCode.intent);
        // The code comes from the server for this phone, so the code step passes to the finish
        // screen.
        ShadowActivity.IntentForResult toFinish = codeStep(codeScreen, AccountServer.smsCode(phone));
        ActivityFindPasswordFinish finish = open(ActivityFindPasswordFinish.class, toFinish.intent);
        type(finish, R.id.newPass, "fresh88");
        clickAndWait(finish, R.id.bnOk);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(finish.isFinishing());

        // A fresh login with the new password must succeed for the same account.
        ActivityAccountLogin login = open(ActivityAccountLogin.class, null);
        login(login, phone, "fresh88");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("书友502", AccountManager.getInstance().getNickname());
    }

    @Test
    public void findPasswordRefusesAnUnknownPhoneAndAnEmptyPassword() throws Exception {
        ActivityFindPasswordByPhoneNumber phoneScreen = open(ActivityFindPasswordByPhoneNumber.class, null);
        // An unregistered phone is refused at the first step, so no code screen is started.
        assertNull(phoneStep(phoneScreen, "13599998888"));
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

        // The vc value does not matter here: the empty-password check refuses before anything is
        // sent.
        Intent intent = new Intent().putExtra("pn", "13900000002").putExtra("vc", "123456");
        ActivityFindPasswordFinish finish = open(ActivityFindPasswordFinish.class, intent);
        click(finish, R.id.bnOk);
        assertEquals("密码为空，请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(finish.isFinishing());
    }
}
