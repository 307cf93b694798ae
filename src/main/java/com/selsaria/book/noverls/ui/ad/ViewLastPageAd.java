/*
 * Builds the panel shown on a book's last page. It inflates view_last_page_ad into itself and asks
 * an AdList, built with AdPosition.kReadLastPage, 3 and AdType.kRecommend, for ads; each loaded
 * item becomes an AutoReadTask row in appsLayout. setBook picks the tip text. For any book that is
 * not a local EPUB or TXT file, setBook also loads a BookClubModel, whose callback fills the board
 * area and, when the club's tieba state is 1, shows the tieba entry and starts the Tieba SDK off
 * the UI thread. The panel starts disabled and passes touches to its children only once enabled.
 * The click and touch handlers read the book field, so setBook must have run before the user
 * interacts.
 */
package com.selsaria.book.noverls.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tiebasdk.TiebaSDK;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.ad.AdItem;
import com.selsaria.book.noverls.model.ad.AdList;
import com.selsaria.book.noverls.model.ad.AdListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubInfo;
import com.selsaria.book.noverls.ui.book_club.BookClubListener;
import com.selsaria.book.noverls.ui.book_club.BookClubModel;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;
import com.selsaria.book.noverls.ui.read.BookType;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewLastPageAd extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdListener, BookClubListener {
    AdList adList;
    Book book;
    View tiebaView;
    TextView tiebaText;
    TextView tiebaTitle;
    BookClubModel bookClubModel;
    private LinearLayout appsLayout;
    private TextView boardText;
    private TextView boardTitle;
    private View bbsLayout, boardView;
    private TextView tipText;
    private TextView bookClubEntry;
    public boolean adShown = false;
    private boolean pendingLoad = false;
    private Context context;
    Activity activity;
    /**
     * Assigned only by addTiebaView; onTouch compares against it to swallow touches that land on
     * that overlay.
     */
    public NextPageCallback tiebaAdView;

    public ViewLastPageAd(Context context) {
        super(context);
        initView(context);
    }

    public ViewLastPageAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sends the book id as "bid", plus the common API parameters, to report_open_tieba.php on the
     * shared request queue. The third HttpRequest argument is true when no account is logged in. A
     * JSONException from put is only printed, and the request is still sent.
     */
    private void reportOpenTieba() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("bid", book.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiHelper.addCommonParams(jsonData);
        String requestUrl = ApiHelper.getUrl("report_open_tieba.php");
        HttpSession httpSession = Reader.getInstance().getRequestQueue();
        new HttpRequest(requestUrl, httpSession,
                !AccountManager.getInstance().isLoggedIn(), jsonData, new PageView(this)).execute();
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_last_page_ad, this, true);
        // Starts disabled, so dispatchTouchEvent drops every touch until setEnabled(true) is
        // called on the panel.
        setEnabled(false);

        adList = new AdList(AdPosition.kReadLastPage, 3, AdType.kRecommend);
        getViews();
        // The listener is attached only after getViews(), so appsLayout is assigned before
        // onAdListLoaded can add rows to it.
        adList.setListener(this);
        tipText = (TextView) findViewById(R.id.textTip);
        this.context = context;
    }

    /**
     * Lays a NextPageCallback over the whole rootView frame. Its touch listener is this panel,
     * whose onTouch consumes every event on it, so nothing under the overlay gets touched.
     */
    private void addTiebaView(String barName, AdItem adItem) {
        tiebaAdView = new NextPageCallback(this, context, barName, adItem);
        tiebaAdView.setOnTouchListener(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(R.id.rootView)).addView(tiebaAdView, params1);
        tiebaAdView.getViews();
        tiebaAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a successful club load. A null board title leaves the board section as the
     * layout has it. Otherwise the section is filled. The tieba entry is shown and the SDK started
     * only for tieba state 1; any other value hides the entry.
     */
    private void refreshBoard() {
        if (bookClubModel.getBoardTitle() != null) {
            bbsLayout.setVisibility(View.VISIBLE);
            boardTitle.setText(bookClubModel.getBoardTitle());
            boardText.setText(bookClubModel.getBoardText());
            if (bookClubModel.getTiebaState() == 1) {
                tiebaView.setVisibility(View.VISIBLE);
                initTieba();
            } else
                tiebaView.setVisibility(View.GONE);
        }
    }

    /**
     * The SDK is initialized with the Reader instance and a fixed source tag, then a DrawMode runs
     * on a new thread so its work stays off the calling thread.
     */
    private void initTieba() {
        TiebaSDK.init(Reader.getInstance());
        TiebaSDK.setFrom("kuaidu_sdk");
        Runnable runnable = new DrawMode(this);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private void getViews() {
        appsLayout = (LinearLayout) findViewById(R.id.vgApps);
        bookClubEntry = (TextView) findViewById(R.id.enterBookClub);
        bookClubEntry.setOnTouchListener(this);
        bbsLayout = findViewById(R.id.bbsLayout);
        tiebaView = findViewById(R.id.tiebaView);
        tiebaTitle = (TextView) findViewById(R.id.tiebaTitle);
        tiebaText = (TextView) findViewById(R.id.tiebaText);
        boardText = (TextView) findViewById(R.id.boardText);
        boardTitle = (TextView) findViewById(R.id.boardTitle);
        boardView = findViewById(R.id.boardView);
        tiebaView.setOnClickListener(this);
        boardView.setOnClickListener(this);
    }

    /**
     * Local EPUB and TXT books get the "book has ended" tip and no club lookup. Every other type
     * gets the "wait for the next chapter" tip and starts loading the club keyed by the book id,
     * which reports back through onBookClubLoaded.
     */
    public void setBook(Book book, BookType bt, Activity activity) {
        this.book = book;
        this.activity = activity;
        if (bt == BookType.kLocalEpubBook || bt == BookType.kLocalTxtBook) {
            tipText.setText("本书已经结束啦！");
        } else {
            tipText.setText("后面没有了，请等下章更新！");
            bookClubModel = new BookClubModel(book.getId());
            bookClubModel.setListener(this);
            bookClubModel.load();
        }
    }

    @Override
    public void onAdListLoaded(boolean bOk) {
        // A failed load or an empty list changes nothing, so the title keeps its layout
        // visibility. Otherwise the title is revealed and each item, in list order, becomes a
        // full-width, wrap-height row. Rows are appended without clearing appsLayout.
        if (bOk) {
            int adCount = adList.getCount();
            if (adCount == 0)
                return;
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            for (int i = 0; i != adCount; ++i) {
                AdItem adItem = adList.getItem(i);
                AutoReadTask adView = new AutoReadTask(this, getContext());
                adView.setAdItem(adItem);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                appsLayout.addView(adView, params);
            }
        }
    }

    @Override
    public void onBookClubLoaded(boolean bOK, String errorInfo) {
        if (bOK)
            refreshBoard();
    }


    /**
     * Returning false while disabled means no child sees the event and it is not consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled())
            return super.dispatchTouchEvent(ev);
        else return false;
    }

    public void onClick(int adapterID, int row) {

    }

    @Override
    public void onClick(View v) {
        // The tieba entry opens the bar named after the book and then reports the open; the board
        // entry opens the post list for the book's id and name.
        switch (v.getId()) {
            case R.id.tiebaView:
                TiebaSDK.openBar(context, book.getName());
                reportOpenTieba();
                break;
            case R.id.boardView:
                ActivityClubPostList.start(context, book.getId(), book.getName());
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Consuming touches on the overlay keeps them from reaching the views beneath it. A touch
        // on the club entry starts ActivityBookClubInfo for every event it receives, whether down,
        // move or up, and returns false so the event continues.
        if (v == tiebaAdView) {

            return true;
        }
        if (v == bookClubEntry) {
            ActivityBookClubInfo.start(getContext(), book.getId(), book.getName());
        }
        return false;
    }
}
