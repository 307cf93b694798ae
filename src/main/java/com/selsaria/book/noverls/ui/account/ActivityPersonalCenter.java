/*
 * Personal center screen whose content depends on login state. refreshView builds the screen and
 * runs on create, on every resume, and when the login, settings or account screens return
 * RESULT_OK. It shows message counts from the shared book fetcher, then shows either the nickname,
 * avatar and member sections, or the login prompt with a default head image. The screen listens to
 * the book fetcher for message updates, and to an AvatarLoader while an avatar is fetched;
 * onDestroy removes both. onClick dispatches taps by view id to the other account screens.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.Logger;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.umeng.analytics.MobclickAgent;

public class ActivityPersonalCenter extends Activity implements View.OnClickListener ,AvatarListener,AvatarLoadListener{

    public static void launch(Context context) {
        Logger.log("personal center");
        context.startActivity(new Intent(context, ActivityPersonalCenter.class));
    }

    private View backView;            // 返回
    private ImageView defaultHeadView;   //默认的人物头像
    private ImageView avatarView;      //用户自己设置的头像
    /**
     * Set only while an avatar is being fetched. detachAvatarLoader unregisters and clears it.
     */
    private AvatarLoader avatarLoader;   //头像加载器
    /**
     * Decoded lazily by getDefaultAvatar and recycled in onDestroy.
     */
    private Bitmap defaultAvatar;       //默认头像
    private View loginButton;      //点击登陆 的整块部分
    private View loginView;// 登陆视图 用户没登录时候显示
    private View accountSettingView;   //账号设置
    private View myPostView;   //我的发布
    private View myReplyView;     //我的回复
    private View messageCenterView;     //消息中心
    private View settingView;    //设置

    private TextView accountNameView;  //账户名称
    private TextView messageCountView;   //书友消息条数
    private TextView systemMessageCountView;  //系统消息条数

    /**
     * Shows or hides the four member-only sections together. settingView is not among them.
     */
    private void setSectionsVisible(boolean visible) {
        if (visible) {
            accountSettingView.setVisibility(View.VISIBLE);
            myPostView.setVisibility(View.VISIBLE);
            myReplyView.setVisibility(View.VISIBLE);
            messageCenterView.setVisibility(View.VISIBLE);
        } else {
            accountSettingView.setVisibility(View.GONE);
            myPostView.setVisibility(View.GONE);
            myReplyView.setVisibility(View.GONE);
            messageCenterView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // Registered here and removed in onDestroy. Message count changes arrive in
        // onMessageUpdated.
        Reader.getInstance().getBookFetcher().addListener(this);

        backView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountSettingView.setOnClickListener(this);
        myPostView.setOnClickListener(this);
        myReplyView.setOnClickListener(this);
        messageCenterView.setOnClickListener(this);
        // The system message count doubles as a button that opens the system message list.
        systemMessageCountView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    /**
     * 设置书友消息的数量和显示
     */
    private void updateMessageCount() {
        // A null count hides the badge. INVISIBLE keeps its space in the layout, unlike GONE.
        if (Reader.getInstance().getBookFetcher().getMessageCount() != null) {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText(Reader.getInstance().getBookFetcher().getMessageCount());
        } else {
            messageCountView.setVisibility(View.INVISIBLE);
            messageCountView.setText("");
        }
    }

    /**
     * 设置系统消息的数量和显示
     */
    private void updateSystemMessageCount() {
        if (Reader.getInstance().getBookFetcher().getSystemMessageCountText() != null) {
            systemMessageCountView.setVisibility(View.VISIBLE);
            systemMessageCountView.setText(Reader.getInstance().getBookFetcher().getSystemMessageCountText());
        } else {
            systemMessageCountView.setVisibility(View.INVISIBLE);
            systemMessageCountView.setText("");
        }
    }

    //点击登陆
    private void startLogin() {
        Intent intent = new Intent(this, ActivityAccountLogin.class);
        // Request code 1 makes onActivityResult refresh the screen once login returns RESULT_OK.
        this.startActivityForResult(intent, 1);
    }

    /**
     * 各个控件内容（包括设置消息条数，登陆不登陆显示）
     */
    private void refreshView() {
        updateMessageCount();
        updateSystemMessageCount();

        AccountManager am = AccountManager.getInstance();
        if (am.isLoggedIn()) {
            loginView.setVisibility(View.GONE);
            setSectionsVisible(true);
            accountNameView.setText(am.getNickname());
            // Drops the loader from an earlier refresh before choosing one, so repeated refreshes
            // from onResume do not stack listeners.
            detachAvatarLoader();
            AvatarLoader loader = am.getAvatar();
            if (loader != null) {
                // A bitmap already held by the loader is shown at once. Otherwise this screen
                // listens, starts the load, and onAvatarLoaded draws the image.
                Bitmap bitmap = loader.getBitmap();
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    avatarLoader = loader;
                    avatarLoader.addListener(this);
                    avatarLoader.load();
                }
            } else {
                // An account with no avatar loader gets the bundled default image.
                avatarView.setImageBitmap(getDefaultAvatar());
            }
        } else {
            loginView.setVisibility(View.VISIBLE);
            defaultHeadView.setImageBitmap(getDefaultAvatar());
            setSectionsVisible(false);
        }
    }

    /**
     * Decodes the resource once and reuses it until recycleDefaultAvatar clears the cache.
     */
    private Bitmap getDefaultAvatar() {
        if (defaultAvatar == null) {
            defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.personal_head);
        }
        return defaultAvatar;
    }

    private void recycleDefaultAvatar() {
        if (defaultAvatar != null) {
            // After recycle the field is nulled, so a later getDefaultAvatar call decodes a fresh
            // bitmap instead of returning the recycled one.
            defaultAvatar.recycle();
            defaultAvatar = null;
        }
    }

    private void detachAvatarLoader() {
        if (avatarLoader != null) {
            avatarLoader.removeListener(this);
            avatarLoader = null;
        }
    }

    public void findViews() {
        systemMessageCountView = (TextView) findViewById(R.id.systemMessageCount);
        messageCountView = (TextView) findViewById(R.id.messageCount);
        backView = findViewById(R.id.settingBack);

        loginView = findViewById(R.id.personalLoginView);
        accountSettingView = findViewById(R.id.accuntSettingView);
        myPostView = findViewById(R.id.myPostView);
        myReplyView = findViewById(R.id.myReplyView);
        messageCenterView = findViewById(R.id.messageCenterView);
        settingView = findViewById(R.id.settingView);
        loginButton = findViewById(R.id.personal_login);

        defaultHeadView = (ImageView) findViewById(R.id.personal_head);
        accountNameView = (TextView) findViewById(R.id.accuntName);
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
    }

    @Override
    public void onMessageUpdated(boolean successful, String message) {
        if (successful) {
            updateMessageCount();
            updateSystemMessageCount();
        }
    }

    @Override
    public void onAvatarLoaded(boolean successful, String avatarFile) {
        if (successful) {
            // Reads the bitmap from AccountManager's current loader, not from the avatarFile
            // argument.
            avatarView.setImageBitmap(AccountManager.getInstance().getAvatar().getBitmap());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1, 2 and 3 come from login, settings and account settings, as started in
        // startLogin and onClick. Each refreshes only on RESULT_OK.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                refreshView();
            }
        } else if (2 == requestCode) {
            if (resultCode == RESULT_OK) {
                refreshView();
            }
        } else if (3 == requestCode) {
            if (resultCode == RESULT_OK) {
                refreshView();
            }
        }
        // The base class is called for every request code, including the handled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view given this listener in bindListeners. Any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.settingBack:
                finish();
                break;
            //个人中心登陆
            case R.id.personal_login:
                startLogin();
                break;
            //账号设置
            case R.id.accuntSettingView:
                // Account settings and general settings use codes 3 and 2 so their results refresh
                // this screen. The posts, replies and message screens are started without a
                // result.
                startActivityForResult(new Intent(this, ActivityAccountPersonalMessage.class), 3);
                break;
            //我的发布
            case R.id.myPostView:
                ActivityMyPublishClubPost.launch(this);
                break;
            //我的回复
            case R.id.myReplyView:
                ActivityMyReplyClubPost.launch(this);
                break;
            //消息中心
            case R.id.messageCenterView:
                ActivityMessageCenter.open(this);
                break;
            //系统消息
            case R.id.systemMessageCount:
                startActivity(new Intent(this, ActivitySystemMessageCenter.class));
                break;
            //设置
            case R.id.settingView:
                startActivityForResult(new Intent(this, ActivityAccountSetting.class), 2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The order matters: views must be found before listeners are attached and before
        // refreshView writes to them.
        findViews();//初始化控件
        bindListeners();  //绑定监听事件
        refreshView();   //刷新各个控件显示信息（有没有登陆显示的view不一样）
    }

    @Override
    protected void onDestroy() {
        Logger.log("enter");
        super.onDestroy();
        // Frees the cached default image and stops listening to the avatar loader and the book
        // fetcher, so no callback reaches this destroyed screen.
        recycleDefaultAvatar();
        detachAvatarLoader();
        Reader.getInstance().getBookFetcher().removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Refreshing on every resume picks up login and profile changes made in screens that were
        // started without a result.
        refreshView();
    }
}
