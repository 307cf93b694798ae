/*
 * Shows the chapter list of one book club. start() puts the club id into an Intent, and onCreate
 * reads it back and fetches the grabber for that id from ChapterManager. It then builds the list
 * and adapter, starts loading behind a loading dialog, and only then registers itself as the
 * grabber's listener. onChaptersLoaded ends each load. Tapping a chapter row opens
 * ActivityOldChapterRead for that row's chapter id, and the back button finishes the screen.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.ChapterGrabber;
import com.selsaria.book.noverls.model.settings.ChapterListListener;
import com.selsaria.book.noverls.model.settings.ChapterManager;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityGrabBookChapterList extends Activity
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ChapterListListener {
    /**
     * Intent key for the club id. start() writes it and onCreate reads it, so both must use the
     * same string.
     */
    private static String extraBookClubId = "book club id";

    private ListView chapterListView;

    private ChapterListAdapter adapter;

    private ChapterGrabber grabber;
    private int bookClubId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagBnBack:
                finish();
                break;
        }
    }

    /**
     * Replaced, not merged, with the grabber's list each time a load finishes.
     */
    ArrayList chapters = new ArrayList();

    private void initList() {
        chapterListView = (ListView) findViewById(R.id.listGrabBanks);
        adapter = new ChapterListAdapter(this);
        chapterListView.setAdapter(adapter);
    }

    public static void start(Context context, int bookClubId) {
        Logger.log("book club old chapter list");
        Intent intent = new Intent(context, ActivityGrabBookChapterList.class);
        // For -1 the extra is left out, so onCreate reads its default instead, for example
        // start(ctx, -1) gives bookClubId 0.
        if (bookClubId != -1) {
            intent.putExtra(extraBookClubId, bookClubId);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_club_grab_book_list);

        bookClubId = getIntent().getIntExtra(extraBookClubId, 0);

        grabber = ChapterManager.getInstance().getGrabber(bookClubId);

        initList();

        // The load starts before bindListeners registers this activity with the grabber.
        loadChapters();

        bindListeners();
    }

    private void loadChapters() {
        LoadingDialog.show(this);
        grabber.load();
    }

    private void bindListeners() {
        chapterListView.setOnItemClickListener(this);
        findViewById(R.id.imagBnBack).setOnClickListener(this);
        grabber.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the grabber's listener so a load that finishes later is not reported to this
        // destroyed activity.
        grabber.setListener(null);
    }

    @Override
    public void onChaptersLoaded(boolean succeeded, String errorDescription) {
        // Runs on success and on failure alike. The dialog is closed and the list refreshed either
        // way, and the error text is shown only when succeeded is false.
        LoadingDialog.dismiss(this);
        chapters = grabber.getChapters();
        adapter.notifyDataSetChanged();
        if (!succeeded) {
            Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows that are not ChapterItemView are ignored. The chapter id comes from the row view,
        // not from the position.
        if (view instanceof ChapterItemView && view != null) {
            ChapterItemView chapterItemView = (ChapterItemView) view;
            ActivityOldChapterRead.start(this, bookClubId, chapterItemView.chapterId);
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches passed here are never consumed.
        return false;
    }

}
