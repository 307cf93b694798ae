/*
 * Shows one book club. onCreate reads the club id and name from the intent, gets that club's
 * BookClubData from BookClubManager and initializes it, then binds views and listeners. It fills
 * the header, counts, top rows, board rows, chase-chapter and vote sections from that data. On
 * each resume, if the data needs a refresh, a loading dialog is shown and a refresh started;
 * onBookClubDataLoaded then redraws everything or toasts the error. The focus button toggles
 * following through BookClubFocusRequest when an account is logged in; otherwise it shows an
 * in-layout login overlay whose confirm button opens the login screen. Row taps open chapter,
 * rank, grab-book or discussion screens, and the tieba entry opens the bar through the Tieba SDK
 * and reports it.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tiebasdk.TiebaSDK;
import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.BookClubFooterAd;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.settings.BookClubBoardRow;
import com.selsaria.book.noverls.model.settings.BookClubData;
import com.selsaria.book.noverls.model.settings.BookClubDataListener;
import com.selsaria.book.noverls.model.settings.BookClubFocusRequest;
import com.selsaria.book.noverls.model.settings.BookClubInfoListener;
import com.selsaria.book.noverls.model.settings.BookClubManager;
import com.selsaria.book.noverls.model.settings.BookClubRow;
import com.selsaria.book.noverls.model.settings.BoardViewType;
import com.selsaria.book.noverls.model.settings.ChapterItem;
import com.selsaria.book.noverls.model.settings.RowType;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;
import cn.cydevex.ui.widget.LoadingDialog;

import cn.cydevex.util.Logger;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBookClubInfo extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, OnAlertRightClickListener, OnAlertLeftClickListener, BookClubInfoListener, BookClubDataListener {
    private ListView topListView;
    private ListView boardsListView;
    String bookClubName;
    View tiebaView;
    TextView tiebaText;
    BookClubData bookClubData;
    private TextView headerText;
    private ImageView bookCover;
    private TextView focusNumber;
    private TextView postNumber;
    private TextView focusButton;
    private TextView chaseChapterTitle;
    private TextView voteDetailsText;
    private TextView voteChapterAuthor;
    private TextView voteTitle;

    private TopAdapter topAdapter;
    private BoardAdapter boardAdapter;

    private AlertDialog2 loginDialog;

    private View layoutTop;
    private View voteView;
    private View chaseChapterView;

    TextView tiebaTitle;
    private TextView correctNumber;
    private TextView incorrectNumber;

    /**
     * Read from the intent with default 0. A start call with id -1 puts no extras, so that case
     * looks up club 0 with a null name.
     */
    private int bookClubId;
    private Object footerAd;
    private int requestCode = 1;

    /**
     * loadBookClub replaces both lists with the data's current lists. onItemClick indexes into
     * them by list position and casts the entries to BookClubRow and BookClubBoardRow.
     */
    ArrayList topItems = new ArrayList();
    ArrayList boardItems = new ArrayList();

    /**
     * focused mirrors the follow state after refreshFocusButton and after each successful focus
     * result. focusCount is the displayed follower count: refreshViews resets it from the data,
     * and each successful focus result moves it by one.
     */
    private boolean focused;
    private int focusCount;
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static String BOOK_CLUB_ID_KEY = "book club id";
    private static String BOOK_CLUB_NAME_KEY = "book club name";

    /**
     * Looks for a running process named "<package>:remote", compared case-insensitively, and kills
     * the first match, returning right after. It does nothing when the ActivityManager or its
     * process list is null. Called from onDestroy.
     */
    private void killRemoteProcess() {
        ActivityManager am= (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> pInfo =am.getRunningAppProcesses();
            String p =  getPackageName() + ":remote";
            if (pInfo != null) {
                List<Integer> processList=new ArrayList<Integer>();
                for (int i =0 ; i< pInfo.size() ; i++) {
                    if (pInfo.get(i).processName != null && pInfo.get(i).processName.equalsIgnoreCase(p)) {
                        android.os.Process.killProcess(pInfo.get(i).pid);
                        return ;
                    }
                }
            }
        }
    }

    /**
     * For an id of -1 neither extra is added, so onCreate falls back to id 0 and a null club name.
     */
    public static void start(Context context, int bookClubId, String bookClubName) {
        Logger.log("book club info");
        Intent intent = new Intent(context, ActivityBookClubInfo.class);
        if (bookClubId != -1) {
            intent.putExtra(BOOK_CLUB_ID_KEY, bookClubId);
            intent.putExtra(BOOK_CLUB_NAME_KEY, bookClubName);
        }

        context.startActivity(intent);
    }

    /**
     * Moves the shown count by one instead of reloading: following at 10 shows 11, and unfollowing
     * after that shows 10 again. The count changes on every call, even when the new state equals
     * the current one.
     */
    private void setFocused(boolean bFocused) {
        this.focused = bFocused;
        if (focused) {
            focusButton.setBackgroundResource(R.drawable.bookclub_focusbutton_bg_focus);
            focusButton.setText("取消关注");
            focusCount++;
            focusNumber.setText("关注：" + focusCount);
        } else {
            focusButton.setBackgroundResource(R.drawable.bookclub_focusbutton_bg_not_focus);
            focusButton.setText("关注该吧");
            focusCount--;
            focusNumber.setText("关注：" + focusCount);
        }
    }


    private void initViews() {
        headerText = (TextView) findViewById(R.id.textHeader);
        bookCover = (ImageView) findViewById(R.id.imgBookCover);
        focusNumber = (TextView) findViewById(R.id.focusNumber);
        postNumber = (TextView) findViewById(R.id.postNumber);
        focusButton = (TextView) findViewById(R.id.focusButton);
        chaseChapterTitle = (TextView) findViewById(R.id.chaseChapterTitle);
        voteTitle = (TextView) findViewById(R.id.voteTitle);
        voteDetailsText = (TextView) findViewById(R.id.voteDetailsText);
        voteChapterAuthor = (TextView) findViewById(R.id.voteChapterAuthor);
        correctNumber = (TextView) findViewById(R.id.correntNumber);
        incorrectNumber = (TextView) findViewById(R.id.incorrentNumber);

        voteView = (View) findViewById(R.id.voteView);
        chaseChapterView = findViewById(R.id.chaseChapterView);
        layoutTop = findViewById(R.id.layoutTop);
        topListView = (ListView) findViewById(R.id.topListView);
        boardsListView = (ListView) findViewById(R.id.boardsListView);
        topAdapter = new TopAdapter(this);
        topListView.setAdapter(topAdapter);
        boardAdapter = new BoardAdapter(this);
        boardsListView.setAdapter(boardAdapter);
        tiebaView = findViewById(R.id.tiebaView);
        tiebaText = (TextView) findViewById(R.id.tiebaText);
        tiebaTitle = (TextView) findViewById(R.id.tieba_title);
    }

    /**
     * Takes the current row lists before refreshViews notifies both adapters, so the lists read by
     * onItemClick are in place.
     */
    private void loadBookClub() {
        this.topItems = bookClubData.getTopRows();
        this.boardItems = bookClubData.getBoardRows();
        refreshViews();
    }

    /**
     * With tieba state 1 the SDK is started again on every refresh, including each later reload.
     * The top section is hidden when there are no top rows. The header uses the name from the
     * data, falling back to the intent name, and both get the 吧 suffix. focusCount is taken from
     * the data here, so later setFocused calls count from the loaded value.
     */
    private void refreshViews() {
        if (bookClubData.getTiebaState() == 1) {
            openTiebaBar();
        }
        if (topItems.isEmpty()) {
            layoutTop.setVisibility(View.GONE);
        } else {
            layoutTop.setVisibility(View.VISIBLE);
        }

        topAdapter.notifyDataSetChanged();
        boardAdapter.notifyDataSetChanged();
        if (bookClubData.getName() == null) {
            headerText.setText(bookClubName + "吧");
        } else {
            headerText.setText(bookClubData.getName() + "吧");
        }
        // getCover() is dereferenced without a check, so the data must supply a cover object.
        bookCover.setImageBitmap(bookClubData.getCover().getBitmap());
        focusNumber.setText("关注：" + bookClubData.getFocusCount());
        focusCount = bookClubData.getFocusCount();
        postNumber.setText("帖子：" + bookClubData.getPostCount());
        refreshFocusButton();
        refreshChapterAndVote();
    }

    /**
     * Initializes the Tieba SDK with the application object and a fixed source tag, then runs
     * TiebaOpenRunnable on a new thread so it does not block the UI thread.
     */
    private void openTiebaBar() {
        TiebaSDK.init(getApplication());
        TiebaSDK.setFrom("kuaidu_sdk");
        Runnable runnable = new TiebaOpenRunnable(this);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * -1 marks an absent chase chapter or vote; each section is shown only for another id. Vote
     * counts are shown in parentheses, so 3 correct votes display as "(3)".
     */
    private void refreshChapterAndVote() {
        if (-1 != bookClubData.getChaseChapterId()) {
            chaseChapterView.setVisibility(View.VISIBLE);
            chaseChapterTitle.setText(bookClubData.getChaseChapterTitle());
        } else {
            chaseChapterView.setVisibility(View.GONE);
        }

        if (-1 != bookClubData.getVoteId()) {
            voteView.setVisibility(View.VISIBLE);
            voteTitle.setText(bookClubData.getVoteTitle());
            voteChapterAuthor.setText(bookClubData.getVoteChapterAuthor());
            voteDetailsText.setText(bookClubData.getVoteDetails());
            correctNumber.setText("(" + bookClubData.getCorrectCount() + ")");
            incorrectNumber.setText("(" + bookClubData.getIncorrectCount() + ")");
        } else {
            voteView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the flag and the button's look. Unlike setFocused it leaves focusCount alone,
     * because refreshViews has just taken the count from the data.
     */
    private void refreshFocusButton() {
        focused = bookClubData.isFocused();
        if (bookClubData.isFocused()) {
            focusButton.setBackgroundResource(R.drawable.bookclub_focusbutton_bg_focus);
            focusButton.setText("取消关注");
        } else {
            focusButton.setBackgroundResource(R.drawable.bookclub_focusbutton_bg_not_focus);
            focusButton.setText("关注该吧");
        }
    }

    /**
     * Must run after initViews because it uses the looked-up views. The listener set on
     * bookClubData here is cleared again in onDestroy.
     */
    private void bindListeners() {
        focusButton.setOnClickListener(this);
        voteView.setOnClickListener(this);
        chaseChapterView.setOnClickListener(this);
        topListView.setOnItemClickListener(this);
        boardsListView.setOnItemClickListener(this);
        findViewById(R.id.settingBack).setOnClickListener(this);
        bookClubData.setListener(this);
        tiebaView.setOnClickListener(this);
    }


    /**
     * Sends the same report_open_tieba.php report as the last-page panel, but with the club id as
     * bid and ReportTiebaCallback handling the reply.
     */
    private void reportTieba() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("bid", bookClubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.addCommonParams(jsonData);
        String requestUrl = ApiHelper.getUrl("report_open_tieba.php");
        HttpSession httpSession = Reader.getInstance().getRequestQueue();
        new HttpRequest(requestUrl, httpSession,
                !AccountManager.getInstance().isLoggedIn(), jsonData, new ReportTiebaCallback(this)).execute();
    }

    /**
     * Order matters: the data is fetched and initialized before bindListeners registers on it and
     * loadBookClub reads it, and initViews must come before both because they touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_club_info);
        bookClubId = getIntent().getIntExtra(BOOK_CLUB_ID_KEY, 0);
        bookClubName = getIntent().getStringExtra(BOOK_CLUB_NAME_KEY);
        bookClubData = BookClubManager.getInstance().getBookClub(bookClubId);
        bookClubData.init();
        initViews();
        bindListeners();
        loadBookClub();
    }

    /**
     * Clearing the data listener stops a load that finishes after destruction from calling back
     * into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        killRemoteProcess();
        bookClubData.setListener(null);
    }

    /**
     * Consumes every touch on the login overlay so it does not fall through to the club views
     * behind it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (v == loginDialog)
            return true;
        else
            return false;
    }

    /**
     * Reachable only through chaseChapterView, which refreshChapterAndVote shows only when the
     * chase chapter id is not -1.
     */
    private void openPublishChapter() {
        int chapterId = bookClubData.getChaseChapterId();
        String chapterName = bookClubData.getChaseChapterTitle();
        ActivityPublishNewChapter.start(this, bookClubId, chapterId, chapterName);
    }

    /**
     * Reachable only through voteView, which is shown only when the vote id is not -1.
     */
    private void openVoteChapter() {
        int voted = bookClubData.getVoteId();
        ActivityVoteChapter.start(this, bookClubId, voted);
    }

    //focus partition
    private void requestFocus() {
        // Requests the opposite of the current focused flag; the outcome arrives in onFocusResult.
        BookClubFocusRequest.request(bookClubId, !focused, this);
    }

    private void onFocusClicked() {
        if (AccountManager.getInstance().isLoggedIn()) {
            requestFocus();
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // The first call adds the overlay to rootView; later calls show it again.
        if (loginDialog != null) {
            loginDialog.setVisibility(View.VISIBLE);
            return;
        }
        loginDialog = new AlertDialog2(this, "登录提示", "关注书吧需先登录，是否登录？", "取消", "确定");
        loginDialog.setOnTouchListener(this);
        loginDialog.setOnLeftClickListener(this);
        loginDialog.setOnRightClickListener(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(R.id.rootView)).addView(loginDialog, params1);
        loginDialog.getViews();
        loginDialog.setVisibility(View.VISIBLE);
    }


    /**
     * On success, applies the state the request reports; on failure, shows the error and leaves
     * the button and the count unchanged.
     */
    @Override
    public void onFocusResult(int requestID, boolean focus, boolean bOK, String error) {
        if (bOK) {
            setFocused(focus);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tieba entry opens the bar under the name from the intent, not the name from the data,
     * and then reports the open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.focusButton:
                onFocusClicked();
                break;
            case R.id.voteView:
                openVoteChapter();
                break;
            case R.id.chaseChapterView:
                openPublishChapter();
                break;
            case R.id.tiebaView:
                TiebaSDK.openBar(this, bookClubName);
                reportTieba();
                break;
        }
    }

    /**
     * Positions index straight into topItems and boardItems, so each list must line up with its
     * adapter. A top row of chapter type opens the old-chapter reader for that row's book and
     * chapter, a rank row opens the rank list, and other types do nothing. Board rows open the
     * grab-book chapter list or the discussion list, chosen by view type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == topListView) {
            if (RowType.kChapter == ((BookClubRow) topItems.get(position)).type) {
                ChapterItem chapterItem = (ChapterItem) ((BookClubRow) topItems.get(position)).data;
                int chapterId = chapterItem.chapterId;
                ActivityOldChapterRead.start(this, chapterItem.bookId, chapterId);
            } else if (RowType.kRank == ((BookClubRow) topItems.get(position)).type) {
                ActivityGrabBookRank.start(this, bookClubId);
            }
        } else if (parent == boardsListView) {
            BoardViewType boardType = ((BookClubBoardRow) boardItems.get(position)).type;
            if (BoardViewType.kGrabBookView == boardType) {
                ActivityGrabBookChapterList.start(this, bookClubId);
            } else if (BoardViewType.kTalkAboutView == boardType) {
                ActivityClubPostList.start(this, bookClubId, bookClubData.getName());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    /**
     * A refresh starts only when the data asks for one; onBookClubDataLoaded dismisses the loading
     * dialog shown here. The footer ad is built once, on the first resume, inside the layout view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
        if (bookClubData.needsRefresh()) {
            LoadingDialog.show(this);
            bookClubData.refresh();
        }
        if (footerAd == null)
            footerAd = new BookClubFooterAd(this, false, false, (ViewGroup) findViewById(R.id.layout), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Back first closes a visible login overlay, and leaves the screen only when no overlay is
     * shown.
     */
    @Override
    public void onBackPressed() {
        if (loginDialog != null && loginDialog.getVisibility() == View.VISIBLE) {
            loginDialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAlertLeftClick(View target) {
        loginDialog.setVisibility(View.GONE);
    }

    /**
     * Opens the login screen for a result with requestCode and hides the overlay; the left button
     * only hides it.
     */
    @Override
    public void onAlertRightClick(View target) {
        startActivityForResult(new Intent(this, ActivityAccountLogin.class), requestCode);
        loginDialog.setVisibility(View.GONE);
    }

    /**
     * The loading dialog is dismissed on every outcome. On success every view is rebuilt from the
     * data; on failure the message is toasted.
     */
    @Override
    public void onBookClubDataLoaded(boolean bOK, String output) {
        LoadingDialog.dismiss(this);
        if (bOK) {
            loadBookClub();
        } else {
            Toast.makeText(this, output, Toast.LENGTH_SHORT).show();
        }
    }
}
