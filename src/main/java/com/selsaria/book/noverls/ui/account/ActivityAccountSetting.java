/*
 * Settings screen for the account and the app. It shows the login state with nickname and avatar,
 * toggles auto-update in the app settings, and offers feedback, sharing, privacy settings, a
 * version check and logout. refreshLoginState redraws the header from AccountManager on create,
 * after a successful login returns under request code 1, and after logout. The version check
 * starts a CheckUpdateTask handed this activity. parseUpdateInfo stores the fields of an update
 * reply, and showUpdateResult turns them into a dialog overlay or a toast.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.cydevex.ui.widget.ActionDialog;
import cn.cydevex.ui.widget.ActionDialogListener;
import cn.cydevex.ui.widget.ActionDialogStyle;
import cn.cydevex.util.Logger;
import cn.cydevex.util.Utils;

import com.selsaria.book.noverls.ActivityBookList;
import com.selsaria.book.noverls.ActivityMain;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityPersonalHomePageSetting;

import org.json.JSONObject;

public class ActivityAccountSetting extends Activity implements View.OnClickListener,
        View.OnTouchListener, ActionDialogListener, AvatarListener {

    private View settingBackView;
    private View opinionButton;
    private View shareButton;
    private ToggleButton updateToggle;
    private View personalLoginView;
    private View exitLoginView;
    private TextView clickLoginTitle;
    private View loginPromptView;
    private ImageView avatarImage;
    private AvatarLoader avatarRequest;
    private Bitmap avatarBitmap;
    private Bitmap defaultAvatar;
    private ActionDialog dialog;
    private UpdateDialog updateDialog;
    private View checkNewBadge;
    private TextView checkUpdateText;

    private View privacyView;

    /**
     * A value of -1 means no reply has been parsed yet, and showUpdateResult then shows nothing. A
     * value of 1 means a newer version exists, and other values count as up to date.
     */
    private int updateStatus = -1;
    private String updateVersion;
    private String updateContent;
    String updateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_setting);
        // Action 27 logs out in onDialogAction. Action 10 is the cancel entry and does nothing
        // there.
        dialog = new ActionDialog(this, this, "退出后不会删除任何历史数据");
        dialog.addAction("退出登录", 27, ActionDialogStyle.kDestructAction);
        dialog.addAction("取消", 10, ActionDialogStyle.kCancelAction);
        findViews();
        bindClickListeners();
        refreshLoginState();
    }

    public void findViews() {
        settingBackView = findViewById(R.id.settingBack);
        updateToggle = (ToggleButton)findViewById(R.id.updetebutton);
        // The toggle starts from the stored setting, and its clicks write the checked state back
        // in onClick.
        updateToggle.setChecked(Reader.getAppCallback().getSettings().isAutoUpdateEnabled());
        opinionButton = findViewById(R.id.opinionbutton);
        shareButton = findViewById(R.id.sharebuton);
        personalLoginView = findViewById(R.id.personal_login);
        exitLoginView = findViewById(R.id.exitlogin);
        clickLoginTitle = (TextView)findViewById(R.id.clicklogintitle);
        loginPromptView = findViewById(R.id.loginprompt);
        avatarImage = (ImageView)findViewById(R.id.personal_setting_head);
        checkNewBadge = findViewById(R.id.checkNew);
        checkUpdateText = (TextView)findViewById(R.id.checkUpdateView);
        privacyView = findViewById(R.id.privacyView);
    }

    private void bindClickListeners() {
        settingBackView.setOnClickListener(this);
        updateToggle.setOnClickListener(this);
        opinionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        personalLoginView.setOnClickListener(this);
        exitLoginView.setOnClickListener(this);
        checkNewBadge.setOnClickListener(this);

        privacyView.setOnClickListener(this);
    }

    private void checkUpdate() {
        CheckUpdateTask task = new CheckUpdateTask(this);
        task.check();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Adds a new full-screen UpdateDialog view to rootView on each call. This activity is its
     * touch listener, and onTouch returns false, so touches are not consumed here.
     */
    private void showUpdateDialog(final String title,
                                  final String content) {
        updateDialog = new UpdateDialog(this,
                this, title, content);
        updateDialog.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        final FrameLayout root_view = (FrameLayout) findViewById(R.id.rootView);
        root_view.addView(updateDialog, params);
        updateDialog.setVisibility(View.VISIBLE);
    }

    private void gotoLogin() {
        startActivityForResult(new Intent(this,
                ActivityAccountLogin.class), 1);
    }

    /**
     * Clears the session through AccountManager and redraws the header. onDialogAction then
     * finishes the screen.
     */
    private void logout() {
        AccountManager account_manager = AccountManager.getInstance();
        account_manager.logout();
        refreshLoginState();
    }

    private Bitmap getDefaultAvatar() {
        if(defaultAvatar == null) {
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.drawable.personal_head);
        }

        return defaultAvatar;
    }

    private void recycleDefaultAvatar() {
        if(defaultAvatar != null) {
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }

    private void releaseAvatarRequest() {
        if(avatarRequest != null) {
            avatarRequest.removeListener(this);
            avatarRequest = null;
        }
    }

    /**
     * Shows the version name and switches between the logged-in and logged-out header. When logged
     * in, the login row is disabled, the nickname is shown, and the avatar comes from the loader's
     * cached bitmap or else from an async load reported to onAvatarLoaded. When logged out, it
     * shows the login prompt and the default avatar.
     */
    private void refreshLoginState() {
        String str_ver = Utils.getVersionName(this);
        checkUpdateText.setText("当前版本：" + str_ver);

        AccountManager account_manager = AccountManager.getInstance();
        if(account_manager.isLoggedIn()) {
            exitLoginView.setVisibility(View.VISIBLE);
            loginPromptView.setVisibility(View.GONE);
            personalLoginView.setEnabled(false);
            clickLoginTitle.setText(account_manager.getNickname());

            // Unregisters from any earlier loader so that an old load no longer calls back here.
            releaseAvatarRequest();
            AvatarLoader avatar_request = account_manager.getAvatar();
            if(avatar_request != null) {
                avatarBitmap = avatar_request.getBitmap();
                if(avatarBitmap != null) {
                    avatarImage.setImageBitmap(avatarBitmap);
                } else {
                    avatarRequest = avatar_request;
                    avatarRequest.addListener(this);
                    avatarRequest.load();
                }
            } else {
                avatarImage.setImageBitmap(getDefaultAvatar());
            }
        } else {
            clickLoginTitle.setText("点击登录");
            exitLoginView.setVisibility(View.GONE);
            loginPromptView.setVisibility(View.VISIBLE);
            personalLoginView.setEnabled(true);
            avatarImage.setImageBitmap(getDefaultAvatar());
        }
    }

    /**
     * Releases the default bitmap and the loader listener before super.onDestroy, so no avatar
     * callback reaches the finished activity.
     */
    @Override
    protected void onDestroy() {
        Logger.info("enter");
        recycleDefaultAvatar();
        releaseAvatarRequest();
        super.onDestroy();
    }

    /**
     * Called back by the loader registered in refreshLoginState. A failed load or a null bitmap
     * shows the default avatar.
     */
    @Override
    public void onAvatarLoaded(boolean succeeded, String msg) {
        avatarBitmap = avatarRequest.getBitmap();
        avatarImage.setImageBitmap(succeeded && avatarBitmap != null ? avatarBitmap : getDefaultAvatar());
    }

    /**
     * With update 1 the dialog title is the version prefix followed by the stored ver field, and
     * the body is update_content. With update 0 the up-to-date toast is shown instead.
     */
    final void showUpdateResult() {
        if(updateStatus != -1) {
            if(1 == updateStatus) {
                showUpdateDialog(
                        "最新版本： " + updateVersion,
                        updateContent);
            } else {
                Toast.makeText(this, "已经是最新版本了！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only a successful login under request code 1 redraws the header. Every result is still
     * passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(1 == requestCode) {
            if(resultCode == RESULT_OK) {
                refreshLoginState();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back row returns RESULT_OK to the caller before finishing. The toggle's click saves its
     * new checked state to the app settings.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.settingBack:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.personal_login:
                gotoLogin();
                break;
            case R.id.updetebutton:
                Reader.getAppCallback().getSettings().setAutoUpdateEnabled(updateToggle.isChecked());
                break;
            case R.id.opinionbutton:
                ActivityMain.openFeedback();
                break;
            case R.id.sharebuton:
                ActivityBookList.shareApp(this, "shareapp");
                break;
            case R.id.checkNew:
                checkUpdate();
                break;
            case R.id.exitlogin:
                dialog.show();
                break;

            case R.id.privacyView:
                ActivityPersonalHomePageSetting.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    /**
     * Only the logout action 27 acts. Logging out and then finishing closes the screen with the
     * session already cleared.
     */
    @Override
    public void onDialogAction(int actionId) {
        if(actionId == 27) {
            logout();
            finish();
        }
    }

    /**
     * optInt yields 0 when "update" is missing, so such a reply counts as up to date and leaves
     * the version fields untouched. Any status other than -1 and 0 reads ver, update_content and
     * id.
     */
    void parseUpdateInfo(JSONObject info) {
        updateStatus = info.optInt("update");
        if(updateStatus != -1 && updateStatus != 0)
        {
            updateVersion = info.optString("ver");
            updateContent = info.optString("update_content");
            updateId = info.optString("id");
        }
    }
}
