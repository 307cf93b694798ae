/*
 * Shows a ranking list for one book club, loaded through a RankGrabber that RankManager returns
 * for the club id. onCreate reads the club id from the Intent, builds the list, shows a loading
 * dialog and calls load with the id, then registers itself as listener. onRanksLoaded closes the
 * dialog, takes the grabber's ranks and refreshes the adapter, with a toast on failure. On destroy
 * the listener is cleared and the adapter emptied.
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
import com.selsaria.book.noverls.model.settings.RankGrabber;
import com.selsaria.book.noverls.model.settings.RankListener;
import com.selsaria.book.noverls.model.settings.RankManager;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityGrabBookRank extends Activity
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, RankListener {
    /**
     * Same key string as the other book club screens. start() and onCreate must agree on it.
     */
    private static String extraBookClubId = "book club id";
    private ListView rankListView;
    private RankAdapter adapter;
    private RankGrabber grabber;
    private int bookClubId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagBnBack:
                finish();
                break;
        }
    }

    ArrayList pendingRanks;

    ArrayList ranks = new ArrayList();

    private void initList() {
        rankListView = (ListView) findViewById(R.id.listGrabBanks);
        adapter = new RankAdapter(this);
        rankListView.setAdapter(adapter);
    }

    public static void start(Context context, int bookClubId) {
        Logger.log("book club grab book rank");
        Intent intent = new Intent(context, ActivityGrabBookRank.class);
        // A club id of -1 is not written, so onCreate falls back to 0.
        if (bookClubId != -1) {
            intent.putExtra(extraBookClubId, bookClubId);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_club_grab_rank);

        bookClubId = getIntent().getIntExtra(extraBookClubId, 0);

        grabber = RankManager.getInstance().getGrabber(bookClubId);

        initList();

        loadRanks();

        bindListeners();
    }

    private void loadRanks() {
        LoadingDialog.show(this);
        // Unlike the chapter list grabber, this load call receives the club id again.
        grabber.load(bookClubId);
    }

    private void bindListeners() {
        rankListView.setOnItemClickListener(this);
        findViewById(R.id.imagBnBack).setOnClickListener(this);
        // The listener is set after load() has been called in onCreate.
        grabber.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        grabber.setListener(null);
        // Detaches from the grabber first, then empties the adapter.
        adapter.clear();
    }

    @Override
    public void onRanksLoaded(boolean succeeded, String errorDescription) {
        // Reached on both outcomes. The list refreshes even on failure, and errorDescription is
        // toasted only then.
        LoadingDialog.dismiss(this);
        // The field is replaced with whatever the grabber now holds.
        ranks = grabber.getRanks();
        adapter.notifyDataSetChanged();
        if (!succeeded) {
            Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view instanceof RankItemView) {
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
        // Never consumes a touch.
        return false;
    }

}
