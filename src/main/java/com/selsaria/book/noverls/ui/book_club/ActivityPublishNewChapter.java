/*
 * Form for posting the text of a new chapter in a book club. start() passes the club id, chapter
 * id and chapter title, and onCreate reads them, shows the title and wires the navigation bar. The
 * right button calls submitChapter, which checks login, rejects empty text and otherwise posts
 * bid, sid and content with a PublishChapterCallback. When the user is not logged in, an overlay
 * dialog is added to rootView. Its confirm button starts ActivityAccountLogin for a result. Back
 * closes the dialog first, then a loading dialog, and only then leaves.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.util.Logger;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.WaitingView;

import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.ui.widget.NavigationBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublishNewChapter extends Activity
        implements View.OnClickListener, View.OnTouchListener, OnAlertRightClickListener, OnAlertLeftClickListener {
    private static String extraBookClubId = "book club id";
    private static String extraChapterId = "chapter id";
    /**
     * Key for the title shown above the input. If it is missing, getStringExtra returns null.
     */
    private static String extraChapterTitle = "chapter title";
    private NavigationBar navBar;
    private TextView chapterName;
    private EditText contentInput;

    int bookClubId;
    private int chapterId;
    private String chapterTitle;

    /**
     * Created on first use by showLoginDialog, then kept and only hidden or shown.
     */
    private AlertDialog2 loginDialog;
    /**
     * Request code passed to startActivityForResult when opening the login screen.
     */
    private int requestCode = 1;

    private void initViews() {
        navBar = (NavigationBar) findViewById(R.id.navBar);
        chapterName = (TextView) findViewById(R.id.chapterName);
        chapterName.setText(chapterTitle);
        contentInput = (EditText) findViewById(R.id.submitContent);
    }

    public static void start(Context context, int bookId, int chapterId, String chapterName) {
        Logger.log("book club publish new chapter");
        Intent intent = new Intent(context, ActivityPublishNewChapter.class);
        // With bookId -1 none of the three extras are written, so onCreate reads ids 0 and a null
        // title.
        if (bookId != -1) {
            intent.putExtra(extraBookClubId, bookId);
            intent.putExtra(extraChapterId, chapterId);
            intent.putExtra(extraChapterTitle, chapterName);
        }
        context.startActivity(intent);
    }

    private void bindListeners() {
        navBar.getLeftBn().setOnClickListener(this);
        navBar.getRightBn().setOnClickListener(this);
    }


    /**
     * Runs only when the user is logged in. After logging in, the user must press send again,
     * because nothing is retried.
     */
    private void submitChapter() {
        if (checkLogin()) {
            String content = contentInput.getText().toString();
            // Only an empty string is rejected. Text made only of spaces is sent.
            if (content.length() == 0) {
                Toast.makeText(ActivityPublishNewChapter.this, "请先输入内容！", Toast.LENGTH_SHORT).show();
            } else {
                // The keyboard is hidden and the waiting view shown before the request goes out.
                KeyboardUtil.hideSoftInput(this);
                WaitingView.show(this);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("bid", bookClubId);
                    jsonObject.put("sid", chapterId);
                    jsonObject.put("content", content);
                } catch (JSONException e) {
                }
                ApiHelper.addCommonParams(jsonObject);

                String url = ApiHelper.getUrl("add_chase_section.php");
                HttpSession session = Reader.getInstance().getRequestQueue();
                // Unlike the load requests in the other screens, this one passes false as the
                // third argument.
                new HttpRequest(url, session, false, jsonObject, new PublishChapterCallback(this)).execute();
            }
        }
    }

    private boolean checkLogin() {
        boolean loggedIn = AccountManager.getInstance().isLoggedIn();
        // Not being logged in shows the dialog and returns false, which stops submitChapter.
        if (loggedIn == false) {
            showLoginDialog();
        }

        return loggedIn;
    }


    /**
     * Builds and adds the dialog on the first call and shows it again later. The overlay fills
     * rootView.
     */
    private void showLoginDialog() {
        if (loginDialog != null) {
            loginDialog.setVisibility(View.VISIBLE);
            return;
        }
        // The dialog is a view added to the layout, not a window, so it relies on this activity's
        // rootView.
        loginDialog = new AlertDialog2(this, "登录提示", "抢发新章需先登录，是否登录？", "取消", "确定");
        // onTouch returns true for this view, so touches on the full-screen overlay are consumed
        // and do not reach the form underneath.
        loginDialog.setOnTouchListener(this);
        loginDialog.setOnLeftClickListener(this);
        loginDialog.setOnRightClickListener(this);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout must have a FrameLayout with id rootView, or this cast fails.
        FrameLayout root = (FrameLayout) findViewById(R.id.rootView);
        root.addView(loginDialog, fp);
        // Called after the view is attached, before it is made visible.
        loginDialog.getViews();
        loginDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAlertLeftClick(View view) {
        // Cancel only hides the dialog. It stays attached so the next showLoginDialog can reuse
        // it.
        loginDialog.setVisibility(View.GONE);
    }

    @Override
    public void onAlertRightClick(View view) {
        // The login screen is started before the dialog is hidden.
        startActivityForResult(new Intent(this, ActivityAccountLogin.class), requestCode);
        loginDialog.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back hides the login dialog first. Otherwise it dismisses a showing loading dialog. Only
        // when neither applies does the default back run.
        if (loginDialog != null && loginDialog.getVisibility() == View.VISIBLE) {
            loginDialog.setVisibility(View.GONE);
        } else {
            if (!LoadingDialog.dismissIfShowing(this)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnNavbarLeft:
                finish();
                break;
            case R.id.bnNavbarRight:
                submitChapter();
                break;
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_club_publish_new_chapter);

        bookClubId = getIntent().getIntExtra(extraBookClubId, 0);


        // The chapter id is an int here, read with the same type that start() writes.
        chapterId = getIntent().getIntExtra(extraChapterId, 0);
        chapterTitle = getIntent().getStringExtra(extraChapterTitle);

        initViews();

        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the login overlay are consumed, and all other views get false.
        if (v == loginDialog) {
            return true;
        }
        return false;
    }
}
