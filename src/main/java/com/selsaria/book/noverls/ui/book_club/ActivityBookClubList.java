/*
 * Lists book clubs in a pull-to-refresh list. onCreate takes the shared BookClubListData and shows
 * a waiting dialog if that data needs a refresh. It then sets up the list, adapter and listeners,
 * and shows either the list or an empty-list tip. Both pull-to-refresh and resume-time refreshes
 * go through the shared data. onBookClubListChanged then closes the dialog, resets the pull header
 * when a pull started the load, and redraws. Message updates from the book fetcher drive a count
 * badge. A row tap opens ActivityBookClubInfo for that row's club, and the two header buttons open
 * the app list and the personal center.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cydevex.util.Logger;
import cn.cydevex.ui.widget.list.RefreshList;

import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.BaseActivity;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.settings.BookClubListData;
import com.selsaria.book.noverls.model.settings.BookClubListListener;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;

import java.util.ArrayList;

public class ActivityBookClubList extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, cn.cydevex.ui.widget.list.RefreshListener, OnAlertRightClickListener, OnAlertLeftClickListener, AvatarLoadListener, BookClubListListener {
    private cn.cydevex.ui.widget.WaitingDialog loadingDialog;
    private RefreshList listBooks;
    private cn.cydevex.ui.widget.list.RefreshHeaderView refreshHelper;
    private View emptyTip;
    /**
     * True only from a pull-to-refresh until the next list change, so the pull header is reset
     * after pulls and not after resume-time reloads.
     */
    private boolean refreshing = false;

    BookClubListData bookClubListData;

    private BookClubListAdapter adapter;
    ArrayList bookClubs;
    /**
     * Shared by startActivityForResult for the login screen and the check in onActivityResult.
     */
    private int requestCode = 1;

    private AlertDialog2 loginDialog;

    private TextView messageCount;

    /**
     * The list gets a RefreshHeaderView with this activity as its listener; canRefresh always
     * allows a pull and onRefresh starts the reload.
     */
    private void initViews() {
        messageCount = (TextView) findViewById(R.id.messageCount);
        emptyTip = findViewById(R.id.textEmptyListTip);
        listBooks = (RefreshList) findViewById(R.id.listBooks);
        refreshHelper = new cn.cydevex.ui.widget.list.RefreshHeaderView(this);
        listBooks.setHeaderView(refreshHelper, this);
    }

    /**
     * Reads messageCount, so it must run after initViews.
     */
    private void initAdapter() {
        refreshMessageCount();
        adapter = new BookClubListAdapter(this);
        listBooks.setAdapter(adapter);
    }

    /**
     * Registers on the book fetcher and on the shared list data; onDestroy removes both and also
     * releases the adapter and the dialog.
     */
    private void bindListeners() {
        Reader.getInstance().getBookFetcher().addListener(this);
        listBooks.setOnItemClickListener(this);
        bookClubListData.addListener(this);
        findViewById(R.id.bnComment).setOnClickListener(this);
        findViewById(R.id.imaPersonal).setOnClickListener(this);
    }

    /**
     * A null count from the fetcher clears the badge and makes it INVISIBLE, which keeps its space
     * in the layout; any other value is shown as given.
     */
    private void refreshMessageCount() {
        if (Reader.getInstance().getBookFetcher().getMessageCount() != null) {
            messageCount.setVisibility(View.VISIBLE);
            messageCount.setText(Reader.getInstance().getBookFetcher().getMessageCount());
        } else {
            messageCount.setVisibility(View.INVISIBLE);
            messageCount.setText("");
        }
    }

    private void refreshData() {
        bookClubListData.refresh();
    }

    /**
     * Dismisses only when the dialog is showing, because list changes also arrive after pulls,
     * when no dialog was opened.
     */
    private void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog exists before anything can call dismissLoading. It is shown here without starting
     * a refresh; onResume, which follows onCreate, starts the refresh if one is still needed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("book club list");
        setContentView(R.layout.activity_book_club_list);
        loadingDialog = new cn.cydevex.ui.widget.WaitingDialog(this);
        bookClubListData = BookClubListData.getInstance();
        if (bookClubListData.needsRefresh()) {
            loadingDialog.show("数据加载中");
        }
        initViews();
        initAdapter();
        bindListeners();
        refreshList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Reader.getInstance().getBookFetcher().removeListener(this);
        loadingDialog.destroy();
        bookClubListData.removeListener(this);
        adapter.release();
    }


    @Override
    public boolean canRefresh() {
        return true;
    }


    /**
     * Marks the load as pull-started so onBookClubListChanged resets the header afterwards.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnComment:
                ActivityAdAppList.start(this);
                break;
            case R.id.imaPersonal:
                ActivityPersonalCenter.launch(this);
                break;
        }
    }

    /**
     * Runs for every change of the shared data, whatever started it.
     */
    @Override
    public void onBookClubListChanged() {
        dismissLoading();
        if (refreshing) {
            refreshing = false;
            listBooks.resetHeader();
        }
        refreshList();
    }


    /**
     * An empty adapter hides the list and shows the tip. With rows, the views are swapped only
     * while the list is not visible. For example, a first load with 0 clubs shows the tip, and a
     * later load with 5 clubs hides the tip and shows the list again.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyTip.setVisibility(View.VISIBLE);
            listBooks.setVisibility(View.GONE);
        } else if (listBooks.getVisibility() != View.VISIBLE) {
            emptyTip.setVisibility(View.GONE);
            listBooks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works from the clicked row view, not the adapter item; views that are not BookClubItemView
     * are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = view;
        if (item instanceof BookClubItemView) {
            if (item != null) {
                ActivityBookClubInfo.start(this, ((BookClubItemView) item).bookClub.getId(), ((BookClubItemView) item).bookClub.getName());
            }
        }
    }

    /**
     * After a login started with requestCode returns RESULT_OK, the shared data is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            bookClubListData.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a_2.a(this);
    }

    /**
     * The adapter is notified on each return so the rows redraw. The shared data is refreshed,
     * with the waiting dialog, only when it reports needing it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a_2.b(this);
        adapter.notifyDataSetChanged();
        if (bookClubListData.needsRefresh()) {
            loadingDialog.show("数据加载中");
            bookClubListData.refresh();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == loginDialog)
            return true;
        else
            return false;
    }

    //focus part
    @Override
    public void onBackPressed() {
        if (loginDialog != null && loginDialog.getVisibility() == View.VISIBLE) {
            loginDialog.setVisibility(View.GONE);
        } else {
            getParent().onBackPressed();
        }
    }

    /**
     * The overlay is built once and added over rootView, and later calls only show it again.
     * onTouch consumes touches on it.
     */
    final void showLoginDialog() {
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

    @Override
    public void onAlertLeftClick(View target) {
        loginDialog.setVisibility(View.GONE);
    }

    @Override
    public void onAlertRightClick(View target) {
        startActivityForResult(new Intent(this, ActivityAccountLogin.class), requestCode);
        loginDialog.setVisibility(View.GONE);
    }

    /**
     * The badge is redrawn only when the fetcher reports a change.
     */
    @Override
    public void onMessageUpdated(boolean bChanged, String message) {
        if (bChanged)
            refreshMessageCount();
    }
}
