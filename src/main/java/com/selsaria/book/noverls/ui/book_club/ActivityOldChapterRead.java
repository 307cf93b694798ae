/*
 * Displays the text of one earlier chapter. start() passes a club id and chapter id, and onCreate
 * reads both, binds the views and posts a detail request. The request goes through the shared
 * request queue with an OldChapterReadCallback that holds this activity. parseChapter takes the
 * response object, keeps its "content" and "sn" fields and puts them into the text view and
 * navigation bar title. A waiting view is shown while loading and dismissed in onDestroy.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.util.Logger;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.widget.WaitingView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.widget.NavigationBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOldChapterRead extends Activity implements View.OnClickListener {
    private static String extraBookClubId = "book club id";
    /**
     * Key for the chapter id, written with putExtra(long) in start() and read with getLongExtra,
     * so both sides use the long type.
     */
    private static String extraChapterId = "old chapter id";
    private TextView chapterText;
    private int bookClubId;
    private long chapterId;
    /**
     * Value used when the chapter id extra is absent.
     */
    private long defaultChapterId = 0;
    private String content;
    private String chapterSn;
    private NavigationBar navBar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnNavbarLeft:
                finish();
                break;
        }
    }

    private void loadChapter() {
        // The waiting view shown here is dismissed in onDestroy, the only dismiss in this class.
        WaitingView.show(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // If a put throws, the exception is ignored and the request is still sent with the
            // fields already added.
            jsonObject.put("bid", bookClubId);
            jsonObject.put("sid", chapterId);
        } catch (JSONException e) {
        }
        // Common request fields are added after bid and sid.
        ApiHelper.addCommonParams(jsonObject);

        String url = ApiHelper.getUrl("get_chase_section_detail.php");
        HttpSession session = Reader.getInstance().getRequestQueue();
        // The third argument is true here, as in the other load requests of these screens.
        new HttpRequest(url, session, true, jsonObject, new OldChapterReadCallback(this)).execute();
    }

    public static void start(Context context, int bookId, long chapterId) {
        Logger.log("book club old chapter read");
        Intent intent = new Intent(context, ActivityOldChapterRead.class);
        // -1 leaves out both extras, so onCreate reads club id 0 and chapter id 0.
        if (bookId != -1) {
            intent.putExtra(extraBookClubId, bookId);
            intent.putExtra(extraChapterId, chapterId);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_club_old_chapter_read);

        bookClubId = getIntent().getIntExtra(extraBookClubId, 0);
        chapterId = getIntent().getLongExtra(extraChapterId, defaultChapterId);

        bindViews();

        loadChapter();
    }

    /**
     * Package-private and final, so it can be called from within this package but not overridden.
     * It must run on the UI thread because it updates views through showChapter.
     */
    final void parseChapter(JSONObject data) {
        // optString yields an empty string for a missing key, so a reply without "content" or "sn"
        // shows blank text and title.
        content = data.optString("content");
        chapterSn = data.optString("sn");

        showChapter();

    }

    private void bindViews() {

        chapterText = (TextView) findViewById(R.id.chapterText);
        navBar = (NavigationBar) findViewById(R.id.navBar);
        // Only the navigation bar's left button is wired. It finishes the screen through onClick.
        navBar.getLeftBn().setOnClickListener(this);
    }

    private void showChapter() {
        chapterText.setText(content);
        navBar.setTitle(chapterSn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WaitingView.dismiss(this);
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
