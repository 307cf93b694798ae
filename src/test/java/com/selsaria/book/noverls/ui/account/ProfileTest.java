/*
 * Edits a signed-in user's profile through the account screen and its child screens, then checks
 * both the account screen's labels and the user record AccountServer holds. Each child screen is
 * opened from the intent the account screen started and is driven by the test. Its result is
 * handed back by hand with giveBack, because Robolectric does not route results between activities
 * built separately. A request counts as done once the loading dialog closes. Other tests cover the
 * avatar taken from the gallery, the camera result after recreation, binding a new phone by SMS
 * code, and the input checks each screen makes.
 */
package com.selsaria.book.noverls.ui.account;

import static com.selsaria.book.noverls.ui.account.AccountTests.await;
import static com.selsaria.book.noverls.ui.account.AccountTests.click;
import static com.selsaria.book.noverls.ui.account.AccountTests.clickAndWait;
import static com.selsaria.book.noverls.ui.account.AccountTests.signIn;
import static com.selsaria.book.noverls.ui.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityModityPersonalSign;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityReBindByPhoneNumber;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityRebindByVerification_code;
import com.selsaria.book.noverls.ui.account.zhanghao.SexPickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.AccountServer;

/**
 * Editing the profile from the account screen: each change reaches the stand-in and the labels refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Only the first test uses this user, and that test changes the password, so the password is
     * read from AccountServer rather than written here.
     */
    private static final String PHONE = "13700000003";

    @BeforeClass
    public static void server() throws Exception {
        AccountTests.server();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen the row starts, lets it finish with the test's input, hands its result back. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        click(from, row);
        // The child screen gets the intent the row started, so giveBack can later match it to the
        // pending request.
        return open(screen, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static void giveBack(Activity from, Activity done) {
        ShadowActivity shadow = shadowOf(done);
        // receiveResult finds the request code from the intent that was started, which is why
        // done.getIntent() is passed. The result code and data are whatever the child set before
        // finishing.
        shadowOf(from).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void changesNicknamePasswordSexAndSignature() throws Exception {
        signIn(PHONE, AccountServer.user(PHONE).get("pwd").getAsString());
        ActivityAccountPersonalMessage account = open(ActivityAccountPersonalMessage.class, null);

        ActivityModifyAccountName name = follow(account, R.id.nameSettingView, ActivityModifyAccountName.class);
        name.editText.setText("改名书友");
        // The save button is reached through titleBar, so clickAndWaitOn is given the view itself.
        clickAndWaitOn(name, name.titleBar.getRightBn());
        giveBack(account, name);
        assertEquals("改名书友", text(account, R.id.accuntName));
        assertEquals("改名书友", AccountServer.user(PHONE).get("name").getAsString());

        ActivityModifyAccountPassword password = follow(account, R.id.passwordSettingView, ActivityModifyAccountPassword.class);
        // There is no giveBack for the password; only the toast and the server record are checked.
        password.editText.setText("newpass3");
        clickAndWaitOn(password, password.titleBar.getRightBn());
        assertEquals("恭喜您，修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass3", AccountServer.user(PHONE).get("pwd").getAsString());

        click(account, R.id.sexSettingView);
        FrameLayout root = (FrameLayout) account.findViewById(R.id.rootView);
        // The sex picker sits as the last child of rootView, so it is taken from there.
        SexPickerView picker = (SexPickerView) root.getChildAt(root.getChildCount() - 1);
        clickAndWaitOn(account, picker.findViewById(R.id.sexFemale));
        assertEquals("女", text(account, R.id.sexView));
        assertEquals(2, AccountServer.user(PHONE).get("sex").getAsInt());

        ActivityModityPersonalSign sign = follow(account, R.id.personalSignView, ActivityModityPersonalSign.class);
        type(sign, R.id.personalSign, "换了个签名");
        // Five characters typed leave 25, the count the screen shows.
        assertEquals("25", text(sign, R.id.remainCount));
        clickAndWait(sign, R.id.bnSave);
        giveBack(account, sign);
        assertEquals("换了个签名", text(account, R.id.signText));
        assertEquals("换了个签名", AccountServer.user(PHONE).get("sign").getAsString());
    }

    /**
     * Unlike clickAndWait, this takes a view and waits only for the loading dialog, not for the
     * screen to finish.
     */
    private static void clickAndWaitOn(final Activity activity, android.view.View view) throws Exception {
        view.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !cn.cydevex.ui.widget.LoadingDialog.isShowing(activity);
            }
        });
    }

    @Test
    public void uploadsAPickedAvatar() throws Exception {
        signIn("13800000001", "book123");
        ActivityAccountPersonalMessage account = open(ActivityAccountPersonalMessage.class, null);
        click(account, R.id.avatarSettingView);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the avatar sheet is the gallery, started with ACTION_GET_CONTENT.
        shadowOf(sheet).clickOnItem(1);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff3366cc);
        // The picked image arrives as a Bitmap in the "data" extra.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", image));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance().getAvatar() != null;
            }
        });
        assertEquals("恭喜您，设置头像成功！", ShadowToast.getTextOfLatestToast());
        // The server's avatar field becomes a positive number once the upload lands.
        assertTrue(AccountServer.user("13800000001").get("avatar").getAsInt() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // so the camera's file, never written, decodes to nothing
    public void aCameraResultAfterRecreationIsStillHandled() throws Exception {
        signIn("13800000001", "book123");
        ActivityController<ActivityAccountPersonalMessage> controller =
                Robolectric.buildActivity(ActivityAccountPersonalMessage.class, null).setup();
        click(controller.get(), R.id.avatarSettingView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 starts the camera; its request code is kept so the result can be sent after the
        // screen is rebuilt.
        int camera = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        // recreate replaces the activity instance, so the result below reaches a new object, which
        // must still recognise the camera request.
        controller.recreate();
        // Called directly on the new instance with no data; the expected toast shows the camera
        // path was taken and the image file could not be read.
        controller.get().onActivityResult(camera, Activity.RESULT_OK, null);
        assertEquals("保存文件失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindsANewPhoneByCode() throws Exception {
        signIn("13500005000", "linjian");
        ActivityReBindByPhoneNumber phoneScreen = open(ActivityReBindByPhoneNumber.class, null);
        type(phoneScreen, R.id.phonenumber, "13655556666");
        clickAndWait(phoneScreen, R.id.bnNext);
        ActivityRebindByVerification_code codeScreen = open(ActivityRebindByVerification_code.class,
                shadowOf(phoneScreen).getNextStartedActivityForResult().intent);
        // The code is read from the server's record for that number.
        type(codeScreen, R.id.verification_code, AccountServer.smsCode("13655556666"));
        clickAndWait(codeScreen, R.id.bnNext);
        // The code screen finishes with RESULT_OK, the account holds the new number, and the
        // server keeps the user's name under it.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        assertEquals("13655556666", AccountManager.getInstance().getPhoneNumber());
        assertEquals("林间", AccountServer.user("13655556666").get("name").getAsString());
    }

    @Test
    public void eachScreenRefusesWhatItChecks() throws Exception {
        signIn("13800000001", "book123");
        ActivityModifyAccountName name = open(ActivityModifyAccountName.class, null);
        // Input of only whitespace is refused like an empty name.
        name.editText.setText("  ");
        name.titleBar.getRightBn().performClick();
        assertEquals("昵称为空，请输入昵称", ShadowToast.getTextOfLatestToast());

        ActivityModifyAccountPassword password = open(ActivityModifyAccountPassword.class, null);
        // Nothing typed at all.
        password.titleBar.getRightBn().performClick();
        assertEquals("密码为空，请输入密码", ShadowToast.getTextOfLatestToast());

        ActivityModityPersonalSign sign = open(ActivityModityPersonalSign.class, null);
        type(sign, R.id.personalSign, " ");
        click(sign, R.id.bnSave);
        assertEquals("签名不能为空，请输入签名", ShadowToast.getTextOfLatestToast());

        ActivityAccountPersonalMessage account = open(ActivityAccountPersonalMessage.class, null);
        click(account, R.id.avatarSettingView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        // A result intent with no data cannot be opened as an image.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast());

        ActivityReBindByPhoneNumber rebind = open(ActivityReBindByPhoneNumber.class, null);
        type(rebind, R.id.phonenumber, "13900000002");
        clickAndWait(rebind, R.id.bnNext);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // For an already registered number, the screen shows a toast and starts no code screen.
        assertNull(shadowOf(rebind).getNextStartedActivityForResult());

        type(rebind, R.id.phonenumber, "13655557777");
        clickAndWait(rebind, R.id.bnNext);
        ActivityRebindByVerification_code code = open(ActivityRebindByVerification_code.class,
                shadowOf(rebind).getNextStartedActivityForResult().intent);
        // Picks whichever of the two codes differs from the one sent, so the entered code is
        // always wrong.
        type(code, R.id.verification_code, AccountServer.smsCode("13655557777").equals("111111") ? "222222" : "111111");
        click(code, R.id.bnNext);
        assertEquals("验证码错误,请重新输入验证码!", ShadowToast.getTextOfLatestToast());
        // None of the refused screens finishes, so each stays open for another try.
        assertFalse(code.isFinishing());
        assertFalse(name.isFinishing() || password.isFinishing() || sign.isFinishing());
    }
}
