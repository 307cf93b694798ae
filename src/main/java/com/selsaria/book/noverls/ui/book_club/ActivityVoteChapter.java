/*
 * Lets the user judge one chapter as correct or incorrect. It shows the chapter's text with the
 * current vote counts. onCreate reads the club and chapter ids and loads the detail behind a
 * loading dialog, passing this activity to VoteChapterCallback. parseChapter only stores the reply
 * fields, so showChapter must be called afterwards for anything to appear. A correct vote is sent
 * at once. An incorrect vote first needs confirmation in an overlay dialog, and that dialog is
 * removed on cancel, confirm, back or a touch outside it. refreshVoteCount marks the vote as cast
 * and raises one label locally.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.util.Logger;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;

import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import cn.cydevex.ui.widget.LoadingDialog;
import com.selsaria.book.noverls.ui.widget.NavigationBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVoteChapter extends Activity implements View.OnClickListener, View.OnTouchListener, OnAlertRightClickListener, OnAlertLeftClickListener {
    private static String extraVoteChapterId = "vote chapter id";
    private static String extraBookClubId = "book club id";
    private NavigationBar navBar;
    private TextView chapterText;
    /**
     * The correct and incorrect buttons. Both go through onClick, which blocks a second vote.
     */
    private View correctButton, incorrectButton;
    private TextView correctNumber, incorrectNumber;
    private TextView header;
    private int chapterId;

    int bookClubId;

    /**
     * Set from the server's has_vote by parseChapter and set to true by refreshVoteCount. Both
     * vote buttons check it.
     */
    private boolean hasVoted = false;

    private String content;
    private int acceptCount;
    private int rejectCount;
    /**
     * Read from "newst_id" and sent back unchanged in the vote request.
     */
    private int newestChapterId;
    private String chapterSn;

    /**
     * Records which button was chosen, so refreshVoteCount knows which label to raise.
     */
    private boolean votedCorrect;

    /**
     * Replaced by a new dialog on every showConfirmDialog call. Null until the first one.
     */
    private AlertDialog2 dialog;
    private int requestCode = 1;

    private void initViews() {
        navBar = (NavigationBar) findViewById(R.id.navBar);
        chapterText = (TextView) findViewById(R.id.chapterText);
        correctButton = findViewById(R.id.correntButton);
        incorrectButton = findViewById(R.id.incorrentButton);
        correctNumber = (TextView) findViewById(R.id.correntNumber);
        incorrectNumber = (TextView) findViewById(R.id.incorrentNumber);
        header = (TextView) findViewById(R.id.textHeader);

        correctButton.setOnClickListener(this);
        incorrectButton.setOnClickListener(this);
        navBar.getLeftBn().setOnClickListener(this);
    }

    public static void start(Context context, int bookId, int chapterId) {
        Logger.log("book club vote chapter");
        Intent intent = new Intent(context, ActivityVoteChapter.class);
        // Unlike the other screens, this tests chapterId. For -1 the chapter extra is not written
        // and reads back as 0.
        intent.putExtra(extraBookClubId, bookId);
        if (chapterId != -1) {
            intent.putExtra(extraVoteChapterId, chapterId);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_club_vote_chapter);

        bookClubId = getIntent().getIntExtra(extraBookClubId, 0);
        chapterId = getIntent().getIntExtra(extraVoteChapterId, 0);

        initViews();
        loadChapter();
    }

    /**
     * Stores fields only and touches no view. A missing number reads as 0 and a missing string as
     * empty.
     */
    void parseChapter(JSONObject data) {
        content = data.optString("content");
        acceptCount = data.optInt("accept_c");
        rejectCount = data.optInt("reject_c");
        // Only has_vote equal to 1 counts as already voted. 0, 2 or a missing key leave voting
        // open.
        hasVoted = 1 == data.optInt("has_vote");
        newestChapterId = data.optInt("newst_id");
        chapterSn = data.optString("sn");
    }

    private void submitVote(boolean correct) {
        // The vote is sent as vresult, 1 for correct and 0 for incorrect.
        int ret = correct ? 1 : 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", bookClubId);
            jsonObject.put("sid", chapterId);
            // The newest id from the last load goes with the vote, or 0 if no load has filled it.
            jsonObject.put("newst_id", newestChapterId);
            jsonObject.put("vresult", ret);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(jsonObject);

        String url = ApiHelper.getUrl("vote_chaser_section.php");
        HttpSession session = Reader.getInstance().getRequestQueue();
        new HttpRequest(url, session, true, jsonObject, new VoteSubmitCallback(this)).execute();
    }


    private void loadChapter() {
        // The loading dialog shown here is not dismissed in this class.
        LoadingDialog.show(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", bookClubId);
            jsonObject.put("sid", chapterId);
        } catch (JSONException e) {
        }

        ApiHelper.addCommonParams(jsonObject);

        String url = ApiHelper.getUrl("get_chase_vote_newst_detail.php");
        HttpSession session = Reader.getInstance().getRequestQueue();
        new HttpRequest(url, session, true, jsonObject, new VoteChapterCallback(this)).execute();
    }

    /**
     * Package-private and final. It renders the stored content, title and counts, for example
     * acceptCount 12 gives the label 正确（12).
     */
    final void showChapter() {
        chapterText.setText(content);

        navBar.setTitle(chapterSn);

        correctNumber.setText("正确（" + acceptCount + ")");
        incorrectNumber.setText("错误（" + rejectCount + ")");
    }

    /**
     * Only the on-screen label changes. For example, with rejectCount 3 and an incorrect vote the
     * label shows 4, but the field stays 3. A later showChapter would therefore show 3 again.
     */
    final void refreshVoteCount() {
        hasVoted = true;
        if (votedCorrect) {
            correctNumber.setText("正确（" + (acceptCount + 1) + ")");
        } else {
            incorrectNumber.setText("错误（" + (rejectCount + 1) + ")");
        }
    }

    private void onCorrectClick() {
        // Blocks a second vote on this screen, whether the earlier vote came from the server flag
        // or from refreshVoteCount.
        if (hasVoted) {
            Toast.makeText(this, "您已经投过票了", Toast.LENGTH_SHORT).show();
        } else {
            // votedCorrect is set just after the request is issued.
            submitVote(true);
            votedCorrect = true;
        }
    }

    private void onIncorrectClick() {
        if (hasVoted) {
            Toast.makeText(this, "您已经投过票了", Toast.LENGTH_SHORT).show();
        } else {
            // No request is sent yet. submitVote(false) runs only from the dialog's confirm
            // button.
            confirmIncorrect();
            votedCorrect = false;
        }
    }

    private void confirmIncorrect() {
        showConfirmDialog();
    }

    /**
     * Builds and adds a new dialog on each call, filling rootView.
     */
    private void showConfirmDialog() {
        // A fresh overlay is built every time. The previous one was already removed on cancel,
        // confirm, back or an outside touch.
        dialog = new AlertDialog2(this, "提示", "确认该章节内容错误？", "取消", "确定");
        // onTouch returns false, so this listener never consumes touches. Closing on an outside
        // touch is handled in dispatchTouchEvent.
        dialog.setOnTouchListener(this);
        dialog.setOnLeftClickListener(this);
        dialog.setOnRightClickListener(this);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Needs a FrameLayout with id rootView in the layout, or this cast fails.
        FrameLayout root = (FrameLayout) findViewById(R.id.rootView);
        root.addView(dialog, fp);
        dialog.getViews();
        dialog.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any view sees the event. It compares raw screen coordinates with the global
        // rectangle of the dialog's content area. Touches inside pass through normally. Touches
        // outside close the dialog and are consumed, so the screen underneath does not get them.
        if (dialog != null && dialog.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            dialog.getShowLL().getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {

            } else {
                // a touch outside the dialog content closes and removes it
                dialog.setVisibility(View.GONE);
                FrameLayout root = (FrameLayout) findViewById(R.id.rootView);
                root.removeView(dialog);
                return true;
            }
        }
        // With no visible dialog, every event follows normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes touches.
        return false;
    }

    @Override
    public void onAlertLeftClick(View view) {
        // Cancel hides and removes the dialog and leaves hasVoted false, so the user can still vote.
        dialog.setVisibility(View.GONE);
        FrameLayout root = (FrameLayout) findViewById(R.id.rootView);
        root.removeView(dialog);
    }

    @Override
    public void onAlertRightClick(View view) {
        // Sends the "incorrect" vote once confirmed. The dialog is hidden and removed after the
        // request is issued.
        submitVote(false);

        // The dialog is hidden and removed only after the request is issued.
        dialog.setVisibility(View.GONE);
        FrameLayout root = (FrameLayout) findViewById(R.id.rootView);
        root.removeView(dialog);
    }

    @Override
    public void onBackPressed() {
        // Back hides and removes a visible dialog first.
        if (dialog != null && dialog.getVisibility() == View.VISIBLE) {
            dialog.setVisibility(View.GONE);
            ((FrameLayout) findViewById(R.id.rootView)).removeView(dialog);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes even while the confirm dialog is open.
        switch (v.getId()) {
            case R.id.correntButton:
                onCorrectClick();
                break;
            case R.id.incorrentButton:
                onIncorrectClick();
                break;
            case R.id.bnNavbarLeft:
                finish();
                break;
        }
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

}
