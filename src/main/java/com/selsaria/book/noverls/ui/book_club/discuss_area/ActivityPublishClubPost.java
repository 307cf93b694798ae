/*
 * Screen for writing a new post in one book club. It takes the club id from the launching intent,
 * checks that the user is logged in and that title and content are non-empty, then sends the post
 * through PostService. The service reports back in onPostResult. On success that refreshes the
 * club through BookClubManager, returns RESULT_OK and closes; on failure it shows the message and
 * keeps the entered text.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.BookClubManager;
import com.selsaria.book.noverls.model.bookclub.discuss.post.PostService;
import com.selsaria.book.noverls.model.bookclub.discuss.post.PublishCallback;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.ui.widget.AlertHelper;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

import cn.cydevex.ui.KeyboardUtil;

public class ActivityPublishClubPost extends Activity implements View.OnClickListener, PublishCallback {
    private NavigationBar navBar;
    private EditText titleEdit;
    private EditText contentEdit;

    private PostService postService;

    /**
     * intentId is used as the request code, so the caller matches the RESULT_OK from a successful
     * post in onActivityResult.
     */
    public static void launch(Activity activity, int intentId, long clubId) {
        Intent i = new Intent(activity, ActivityPublishClubPost.class);
        i.putExtra(BOOK_CLUB_ID_KEY, clubId);
        activity.startActivityForResult(i, intentId);
    }

    /**
     * Extra key shared by launch and onCreate.
     */
    private static String BOOK_CLUB_ID_KEY = "bookClubId";

    private long bookClubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.postService = new PostService();
        // -1 marks a missing extra; the activity then closes without inflating its layout or
        // setting listeners.
        this.bookClubId = getIntent().getLongExtra(BOOK_CLUB_ID_KEY, -1);
        if (-1 == bookClubId) {
            finish();
        } else {
            setContentView(R.layout.activity_publish_clubpost);
            initViews();
            setListeners();
        }
    }

    private void setListeners() {
        this.navBar.getLeftBn().setOnClickListener(this);
        this.navBar.getRightBn().setOnClickListener(this);
    }

    private void submitPost() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            showLoginPrompt();
        } else {
            // The dialog is shown before validation, so each early return below must dismiss it.
            // Text is trimmed, so input made only of whitespace counts as empty.
            LoadingDialog.show(this);
            String title = this.titleEdit.getText().toString().trim();
            String content = this.contentEdit.getText().toString().trim();

            if (title.length() == 0) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_LONG).show();
                hideLoading();
                return;
            }

            if (content.length() == 0) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                hideLoading();
                return;
            }

            // The result comes back through onPostResult on this activity.
            this.postService.publishPost(this.bookClubId, title, content, this);
        }
    }

    private void hideLoading() {
        if (LoadingDialog.isShowing(this)) {
            LoadingDialog.dismiss(this);
        }
    }

    private void showLoginPrompt() {
        KeyboardUtil.hideSoftInput(this);
        AlertHelper.showConfirm("提示", "请先登录", this, new LoginPromptListener(this));
    }

    public void initViews() {
        this.navBar = (NavigationBar) findViewById(R.id.navBar);
        this.titleEdit = (EditText) findViewById(R.id.title);
        this.contentEdit = (EditText) findViewById(R.id.content);
    }

    @Override
    public void onPostResult(boolean successful, String comment) {
        // Called directly rather than through hideLoading; submitPost shows the dialog before
        // every request it sends.
        LoadingDialog.dismiss(this);
        if (successful) {
            // The club is looked up by its id narrowed to int and refreshed before the screen
            // closes.
            BookClubManager.getInstance().getBookClub((int) this.bookClubId).refresh();
            Toast.makeText(this, "帖子发表成功", Toast.LENGTH_LONG).show();
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            Toast.makeText(this, comment, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The left button closes without posting; the right button runs the login check,
        // validation and publish.
        switch (v.getId()) {
            case R.id.bnNavbarLeft:
                this.finish();
                break;
            case R.id.bnNavbarRight:
                this.submitPost();
                break;
            default:
                break;
        }
    }
}
