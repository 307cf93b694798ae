/*
 * Runs the reading surface: a FrameLayout stacks two PageViews (back under front) and a hidden
 * failure view, and turns touches into page turns carried out by a slide or page-curl
 * TurnController. Touches flow through onTouchEvent, handleTouch, onMove and onUp. The first
 * horizontal move past a threshold loads the adjacent page into backPage, positions it and binds a
 * controller; on release the turn is either committed by swapping the front and back references or
 * animated back. Page content comes from book.resolveChapter, whose negative results show the
 * loading dialog, the failure view or a toast, and onLoadResult later resumes whatever loadState
 * recorded. bind must run before the first touch, since onTouchEvent uses book and activity
 * without null checks.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.LoadingDialog;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.ui.read.turn.PageEventListener;
import com.selsaria.book.noverls.ui.read.turn.SimulateTurnController;
import com.selsaria.book.noverls.ui.read.turn.SlideTurnController;
import com.selsaria.book.noverls.ui.read.turn.TurnController;
import com.umeng.a.a_2;

public class ViewBookContentMgr extends FrameLayout
        implements PageEventListener, ProgressListener, BackgroundIndexChangedListener, FontChangeListener {
    private PageStyle pageStyle;

    // page or page turner gestures
    private boolean touchConsumed = false;
    /**
     * kNone means the gesture is ignored, and kWaiting means the finger is down but has not passed
     * moveThreshold; the two move states give the current drag direction, which
     * updateMoveDirection can flip mid-drag.
     */
    private TouchState touchState = TouchState.kNone;
    /**
     * Direction of the first move of the gesture, fixed until the next ACTION_DOWN; onUp compares
     * it with moveDirection to choose between committing and undoing the turn.
     */
    private TouchState turnDirection = TouchState.kNone;
    /**
     * Changes only after the finger travels more than edgeMargin from moveStartX, so small jitters
     * do not reverse the outcome.
     */
    private TouchState moveDirection = TouchState.kNone;
    private int downX, downY;
    /**
     * lastTouchX is the previous drag x; moveStartX is the x where the drag last reversed, the
     * reference point for edgeMargin.
     */
    private int lastTouchX, moveStartX;

    // book content
    PageView frontPage;
    /**
     * backPage is added before frontPage, so it is drawn underneath; swapPages exchanges only
     * these references, not the child order.
     */
    PageView backPage;
    /**
     * Controller for the turn in progress; null until the first turn or setScrollMode.
     */
    private TurnController currentTurner;

    // page turn controllers
    private SlideTurnController slideTurner;
    private SimulateTurnController simulateTurner;
    // user settings
    private ReadSettings settings;

    // loading hint dialog
    private LoadingDialog loadingDialog;
    // what to resume once loading finishes
    private LoadState loadState = LoadState.turnForward;
    Book book;
    private View failView;
    private int viewWidth;
    int viewHeight;
    /**
     * moveThreshold is 5dp of travel before a drag starts a turn; edgeMargin is 10dp of travel
     * after a reversal before moveDirection follows it.
     */
    private int moveThreshold;
    private int edgeMargin;
    /**
     * Set by loadNextPage at the end of the book in portrait; while set, activity.lastPageAd is
     * enabled, touches may be forwarded to it and turns use the slide controller only.
     */
    private boolean turnPending;

    // auto read
    private AutoReadTask autoReadTask;
    private long autoReadStartTime;
    /**
     * Set by stopAutoRead after a session longer than 10 seconds and checked in release.
     */
    private boolean autoReadUsed;

    ActivityRead activity;
    public ViewBookContentMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBookContentMgr(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        settings = Reader.getAppCallback().getReadSettings();
        pageStyle = new PageStyle();

        loadingDialog = new LoadingDialog(context);
        moveThreshold = KeyboardUtil.dpToPx(context, 5.0F);
        edgeMargin = KeyboardUtil.dpToPx(context, 10.0F);
        frontPage = new PageView(context);
        backPage = new PageView(context);
        frontPage.bind(pageStyle, new PageContent());
        backPage.bind(pageStyle, new PageContent());
        // Order matters: backPage is added first so frontPage draws over it, and failView is added
        // last and hidden until showFailView.
        addView(backPage);
        addView(frontPage);
        // fail view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        failView = inflater.inflate(R.layout.view_loading_fail, null, false);
        ViewGroup.LayoutParams fullScreen = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        failView.findViewById(R.id.bnReTry).setOnClickListener(new RetryClickListener(this));
        failView.setLayoutParams(fullScreen);
        addView(failView);
        failView.setVisibility(View.GONE);
        // page turn controllers
        slideTurner = new SlideTurnController();
        slideTurner.setListener(this);
        simulateTurner = new SimulateTurnController(this);
        simulateTurner.setListener(this);
        if (2 == settings.getTurnMode()) {
            a_2.a(getContext(), "turn_page_mode", "仿真");
        } else if (1 == settings.getTurnMode()) {
            a_2.a(getContext(), "turn_page_mode", "滑动");
        }
    }

    /**
     * Shifts the view horizontally so its left edge lands on newLocation; for example, left 0 with
     * newLocation -viewWidth moves it exactly one width off the left edge.
     */
    private void alignView(View v, int newLocation) {
        v.offsetLeftAndRight(newLocation - v.getLeft());
        invalidate();
    }

    /**
     * Re-lays out the view's own chapter from offset 0. A positive result is a page; -1 shows the
     * failure view; -2 means still loading, so updateCurrent is recorded for onLoadResult; any
     * other result just returns false.
     */
    private boolean loadPageContent(PageView pageView) {
        PageContent currentPage = pageView.getContent();
        int ret = book.resolveChapter(currentPage.chapterIndex, 0);
        if (ret > 0) {
            PageContent content = pageStyle.createPage(currentPage.chapterIndex, ret, currentPage, true);
            pageView.setContent(content);
        } else if (ret == -1) {
            showFailView();
            return false;
        } else if (ret == -2) {
            loadState = LoadState.updateCurrent;
            loadingDialog.show("加载中", new ReloadCallback(this));
            return false;
        } else {
            return false;
        }
        return true;
    }

    private boolean forwardTouch(MotionEvent event) {
        float rawX = event.getX();
        float rawY = event.getY();

        // Translates the event into lastPageAd's coordinates by subtracting its left and top; if
        // the ad does not consume it, the original coordinates are restored so this view can
        // handle it.
        event.setLocation(rawX - activity.lastPageAd.getLeft(), rawY - activity.lastPageAd.getTop());
        if (activity.lastPageAd.dispatchTouchEvent(event)) {
            return true;
        } else
            event.setLocation(rawX, rawY);

        return false;
    }

    private boolean handleTouch(MotionEvent ev) {
        boolean ret = true;
        int x = (int) ev.getX();
        switch (ev.getAction()) {
            // DOWN always returns true so the view keeps receiving the rest of the gesture; it
            // arms kWaiting and clears both directions from the previous gesture.
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = (int) ev.getY();
                touchState = TouchState.kWaiting;
                turnDirection = TouchState.kNone;
                moveDirection = TouchState.kNone;
                break;
            case MotionEvent.ACTION_MOVE:
                ret = onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                ret = onUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TouchState.kNone;
                break;
            default:
                ret = super.onTouchEvent(ev);
                break;
        }
        return ret;
    }

    private int dp(int value) {
        return KeyboardUtil.dpToPx(getContext(), value);
    }

    private void applyBackground(boolean dayMode) {
        if (dayMode) {
            applyBackgroundTheme(activity.getSettings().getBackgroundIndex());
        } else {
            // Night mode keeps the page style but ignores the background index, painting every
            // layer black.
            pageStyle.setStyle(activity.getSettings().getPageStyleIndex());
            setBackgroundColor(Color.BLACK);
        }
    }

    private boolean onMove(MotionEvent event) {
        boolean ret = false;
        int x = (int) event.getX();
        if (TouchState.kNone != touchState) {
            // Multi-finger moves are consumed but otherwise ignored.
            if (event.getPointerCount() > 1) {
                ret = true;
            } else {
                if (TouchState.kWaiting == touchState) {
                    // Moves shorter than moveThreshold are swallowed; for example, with downX 300
                    // and a 10px threshold, x 305 waits and x 315 starts a rightward turn.
                    if (Math.abs(x - downX) < moveThreshold) {
                        return true;
                    }

                    if (x > downX) {
                        // A rightward drag goes through turnToNext, which loads the preceding
                        // content via loadPrevPage; if nothing can be prepared, the gesture drops
                        // to kNone and the move is not consumed.
                        if (!turnToNext()) {
                            touchState = TouchState.kNone;
                            return ret;
                        }
                        touchState = TouchState.kMoveToRight;
                    } else {
                        if (!turnToPrevious()) {
                            touchState = TouchState.kNone;
                            return ret;
                        }
                        touchState = TouchState.kMoveToLeft;
                    }
                    turnDirection = touchState;

                    lastTouchX = moveStartX = downX;
                    // The turn starts from the down point rather than the current x, so the
                    // animation begins where the finger landed; the flag is true for a leftward
                    // drag.
                    currentTurner.startTurn(downX, downY, TouchState.kMoveToLeft == touchState);
                }
                updateMoveDirection(x);
                currentTurner.moveTo(event);

                ret = true;
            }
        }
        return ret;
    }

    private void applyFontSize(int size) {
        pageStyle.init(getContext(), size);
        loadCurrentPage();
    }

    private boolean onUp(MotionEvent event) {
        boolean ret = false;
        if (TouchState.kNone != touchState) {
            // No drag ever started, so the release is a tap.
            if (touchState == TouchState.kWaiting) {
                onClick(event);
            } else if (turnDirection == moveDirection) {
                if (TouchState.kMoveToRight == moveDirection) {
                    commitForward();
                } else {
                    commitBackward();
                }
            } else {
                currentTurner.finishTurn(TouchState.kMoveToRight == turnDirection);
            }
            touchState = TouchState.kNone;
            ret = true;
        }
        return ret;
    }

    private void applyBackgroundTheme(int index) {
        pageStyle.setStyle(activity.getSettings().getPageStyleIndex());
        frontPage.invalidate();
        int resID = 0;
        // Indices 1 and 7 set only a colour and return early; 2 sets a colour and then also
        // applies a drawable; unknown indices pass resource id 0.
        switch (index) {
            case 0:
                resID = R.drawable.read_bg_0;
                break;
            case 1:
                setBackgroundColor(0xFFDEEFD6);
                return;
            case 2:
                resID = R.drawable.read_bg_7;
                setBackgroundColor(0xFF181818);
                break;
            case 3:
                resID = R.drawable.read_bg_3;
                break;
            case 4:
                resID = R.drawable.read_bg_4;
                break;
            case 5:
                resID = R.drawable.read_bg_5;
                break;
            case 6:
                resID = R.drawable.read_bg_6;
                break;
            case 7:
                setBackgroundColor(activity.getSettings().getCustomBackgroundColor());
                return;
            default:
                break;
        }
        setBackgroundResource(resID);
    }

    private TurnController getUserTurnController() {
        // Turn mode 2 selects the page curl; any other value selects the slide.
        return 2 == settings.getTurnMode() ? simulateTurner : slideTurner;
    }

    void showFailView() {
        failView.setVisibility(View.VISIBLE);
        // Brought to front so it covers both pages.
        bringChildToFront(failView);
    }

    private void updateMoveDirection(int x) {
        if (TouchState.kMoveToRight == touchState) {
            // On a reversal, moveStartX becomes the turning point; for example, moving right with
            // lastTouchX 200 and edgeMargin 20, going back to x 190 flips touchState, and
            // moveDirection turns left only once x drops below 180.
            if (x < lastTouchX) {
                touchState = TouchState.kMoveToLeft;
                moveStartX = lastTouchX;
            }
            lastTouchX = x;
        } else if (TouchState.kMoveToLeft == touchState) {
            if (x > lastTouchX) {
                touchState = TouchState.kMoveToRight;
                moveStartX = lastTouchX;
            }
            lastTouchX = x;
        } else {
            return;
        }

        if (Math.abs(x - moveStartX) > edgeMargin) {
            if (x > moveStartX) {
                moveDirection = TouchState.kMoveToRight;
            } else {
                moveDirection = TouchState.kMoveToLeft;
            }
        }
    }

    private boolean turnToNext() {
        // Proceeds either when turnPending already holds (the end state is showing) or when
        // loadPrevPage filled backPage.
        if (turnPending || loadPrevPage()) {
            if (null != currentTurner) {
                currentTurner.reset();
            }
            if (turnPending) {
                // In the end state only the front page is slid, using the slide controller
                // whatever the user's mode.
                currentTurner = slideTurner;
                slideTurner.setFrontPage(frontPage);
            } else {
                //first bring back page to front
                bringChildToFront(backPage);
                //then move back page
                alignView(backPage, -viewWidth);
                // backPage now sits on top, one width to the left, so the controller slides it in
                // over frontPage.
                currentTurner = getUserTurnController();
                currentTurner.bindPages(backPage, frontPage);
            }
            return true;
        }
        return false;
    }

    private boolean turnToPrevious() {
        // loadNextPage can itself set turnPending at the end of the book, which is why turnPending
        // is checked again inside.
        if (!turnPending && loadNextPage()) {
            if (null != currentTurner) {
                currentTurner.reset();
            }
            if (turnPending) {
                // At the end of the book the back page is parked off to the left and only the
                // front page slides.
                alignView(backPage, -viewWidth);
                currentTurner = slideTurner;
                slideTurner.setFrontPage(frontPage);
            } else {
                // Otherwise frontPage stays on top with backPage aligned beneath it at 0, ready to
                // be uncovered.
                bringChildToFront(frontPage);
                alignView(backPage, 0);
                currentTurner = getUserTurnController();
                currentTurner.bindPages(frontPage, backPage);
            }
            return true;
        }
        return false;
    }

    private boolean loadPrevPage() {
        PageContent currentPage = backPage.getContent();
        // Built relative to whatever backPage currently holds. -2 records turnBackward for
        // onLoadResult, -3 shows a first-page toast, and any other non-positive result fails
        // silently.
        int ret = book.resolveChapter(currentPage.chapterIndex, -1);
        if (ret > 0) {
            PageContent content = pageStyle.createPage(currentPage.chapterIndex, ret, currentPage, false);
            backPage.setContent(content);
            return true;
        } else if (ret == -2) {
            loadState = LoadState.turnBackward;
            loadingDialog.show("加载中");
        } else if (ret == -3) {
            Toast.makeText(getContext(), "已经是第一页了", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    final boolean loadNextPage() {
        PageContent currentPage = backPage.getContent();
        // Syncs the book's current chapter to the visible front page before resolving the next
        // chapter.
        book.setCurrentChapter(frontPage.getContent().getChapterIndex());
        int ret = book.resolveChapter(currentPage.chapterIndex, 1);
        // Unlike loadPageContent and loadPrevPage, a result of 0 is accepted here.
        if (ret > -1) {
            PageContent content = pageStyle.createPage(currentPage.chapterIndex, ret, currentPage, true);
            backPage.setContent(content);
            return true;
        } else if (ret == -2) {
            // Records which action onLoadResult should repeat once the chapter arrives.
            loadState = isAutoReading() ? LoadState.autoRead : LoadState.turnForward;
            loadingDialog.show("加载中", new NextPageCallback(this));
        } else if (ret == -4) {
            // no more pages: in portrait the last page view takes over the touches
            if (!isAutoReading() && viewWidth < viewHeight) {
                turnPending = true;
                activity.lastPageAd.setEnabled(true);
                return true;
            } else {
                Toast.makeText(getContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show();
            }
            stopAutoRead();
        } else {
            stopAutoRead();
        }
        return false;
    }

    private void onClick(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Tap zones, for example with 1080×1920: x ≤ 360 goes back (only x ≤ 216 while
        // turnPending); x ≥ 720, or y ≥ 1440 with x ≥ 360, goes forward; the rest opens the menu
        // unless turnPending is set.
        int toolerant = viewHeight / 4;

        int centerLeft = viewWidth / 3;
        if (x <= centerLeft) {
            if (!turnPending || x <= viewWidth / 5) {
                tapPrevious();
            }
        } else if (x >= viewWidth - centerLeft || (y >= viewHeight - toolerant && x >= centerLeft)) {
            turnToNextByTap(e);
        } else if (!turnPending) {
            activity.showReadMenu();
        }
    }

    private void tapPrevious() {
        // Starts at the bottom-left corner and commits at once, so a tap plays a full turn without
        // dragging.
        if (turnToNext()) {
            currentTurner.startTurn(0, viewHeight, false);
            commitForward();
        }
    }

    private void commitForward() {
        if (!turnPending) {
            // Records the chapter of the page being revealed, then swaps so frontPage refers to
            // it.
            book.setCurrentChapter(backPage.getContent().getChapterIndex());
            book.setBackward(false);
            swapPages();
        }
        // Always clears turnPending, so turning back from the end state leaves it.
        turnPending = false;
        currentTurner.finishTurn(false);
    }

    private void commitBackward() {
        if (!turnPending) {
            // Unlike commitForward, this leaves turnPending set, so a turn into the end state
            // keeps it.
            book.setCurrentChapter(frontPage.getContent().getChapterIndex());
            book.setBackward(true);
            swapPages();
        }
        currentTurner.finishTurn(true);
    }

    /**
     * Only the references change; callers fix child order and position with bringChildToFront and
     * alignView.
     */
    private void swapPages() {
        PageView tmp = backPage;
        backPage = frontPage;
        frontPage = tmp;
    }

    private void replaceBackPage() {
        // Replaces the frontPage view: the old one is removed and recycled, and a fresh one with
        // empty content is added on top.
        if (null != frontPage) {
            removeView(frontPage);
            frontPage.recycle();
        }
        frontPage = new PageView(getContext());
        frontPage.bind(pageStyle, new PageContent());
        addView(frontPage);
    }

    public void release() {
        if (null != autoReadTask) {
            autoReadTask.cancel();
            autoReadTask = null;
        }

        // Both pages are recycled, so this view must not draw or turn pages afterwards.
        frontPage.recycle();
        backPage.recycle();

        if (autoReadUsed) {
            a_2.a(getContext(), "turn_page_mode", "自动");
        }
    }

    @Override
    public void onFontSizeChange(int size) {
        applyFontSize(size);
        activity.getSettings().setFontSize(size);
    }

    public void turnToNextByTap(MotionEvent event) {
        if (turnToPrevious()) {
            // A null event means a programmatic turn, which starts 50dp in from the bottom-right
            // corner.
            int radius = KeyboardUtil.dpToPx(getContext(), 50.0F);
            if (event == null) {
                currentTurner.startTurn(viewWidth - radius, viewHeight - radius, true);
            } else {
                currentTurner.startTurn((int) event.getX(), (int) event.getY(), true);
            }
            commitBackward();
        }
    }

    public void bind(Book book, ActivityRead activity) {
        this.book = book;
        this.activity = activity;
        pageStyle.book = book;
        // The load listener is registered before pageStyle is sized with the saved font size.
        book.setLoadListener(new ChapterLoadCallback(this));
        pageStyle.init(getContext(), activity.getSettings().getFontSize(activity.getWindowManager()));
    }

    public void switchTurnMode(boolean next) {
        currentTurner = getUserTurnController();
        // Re-lays out backPage's chapter in place, then plays one full turn in the requested
        // direction and swaps, so the new controller starts from a consistent page pair.
        loadPageContent(backPage);
        if (next) {
            alignView(backPage, 0);
            currentTurner.startTurn(viewWidth, viewHeight, true);
            currentTurner.bindPages(frontPage, backPage);
        } else {
            alignView(backPage, -viewWidth);
            bringChildToFront(backPage);
            currentTurner.startTurn(0, viewHeight, false);
            currentTurner.bindPages(backPage, frontPage);
        }
        swapPages();
        currentTurner.finishTurn(next);
    }

    @Override
    public void onTurnStart() {
        // Resets frontPage to the top at 0 before a turn; skipped in the end state, where the
        // front page is the one being slid.
        if (!turnPending) {
            bringChildToFront(frontPage);
            alignView(frontPage, 0);
        }
    }

    public void onPageLoaded(int chapterIndex) {
        pageStyle.setStyle(activity.getSettings().getPageStyleIndex());
        frontPage.invalidate();
    }

    public void onLoadResult(boolean success) {
        // Acts only while the dialog is still showing, so a result that arrives after the dialog
        // is gone is ignored.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();

            if (success) {
                // Repeats the recorded action: autoRead resumes reading, turnBackward replays the
                // back tap, turnForward replays a forward turn, and anything else reloads the
                // current page.
                if (loadState == LoadState.autoRead) {
                    resumeAutoRead();
                } else if (loadState == LoadState.turnBackward) {
                    tapPrevious();
                } else if (loadState == LoadState.turnForward) {
                    turnToNextByTap(null);
                } else {
                    loadCurrentPage();
                }
            } else {
                stopAutoRead();
                Toast.makeText(activity, "加载失败，请检查后重试！", Toast.LENGTH_SHORT).show();
                // The failure view is shown only when reloading the current page failed; failed
                // turns just show the toast.
                if (loadState == LoadState.updateCurrent) {
                    showFailView();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        book.setProgress(progress);
        loadCurrentPage();
    }

    public void setDayMode(boolean dayMode) {
        applyBackground(dayMode);
    }

    /**
     * Takes the turn of the settings from the next turn on: the page curl when simulate is set,
     * else the slide.
     */
    public void setScrollMode(boolean simulate) {
        if (null != currentTurner) {
            currentTurner.reset();
        }
        currentTurner = simulate ? simulateTurner : slideTurner;
    }

    public boolean loadCurrentPage() {
        // Hides the failure view first; a failed reload shows it again through loadPageContent.
        failView.setVisibility(View.GONE);
        return loadPageContent(frontPage);
    }

    public void tapNextIfIdle() {
        if (autoReadTask == null) {
            // Ignored during auto reading; this goes through tapPrevious, the turnToNext path.
            tapPrevious();
        }
    }

    public void turnNextIfIdle() {
        if (autoReadTask == null) {
            turnToNextByTap(null);
        }
    }

    @Override
    public void onBackgroundIndexChanged(int id) {
        applyBackgroundTheme(id);
    }

    public boolean isAutoReading() {
        return null != autoReadTask;
    }

    public void startAutoRead() {
        if (null == autoReadTask) {
            // On first start the front page view is rebuilt and reloaded, and backPage is aligned
            // to 0; once autoReadTask is set, applyBackground makes the front page transparent
            // through the overridden background setters.
            replaceBackPage();
            loadCurrentPage();
            alignView(backPage, 0);

            autoReadTask = new AutoReadTask(this);
            applyBackground(activity.getSettings().isDayMode());
            autoReadStartTime = System.currentTimeMillis();
        }
        // Also runs when a task already exists, so calling start again just resumes.
        resumeAutoRead();
    }

    public void stopAutoRead() {
        if (autoReadTask != null) {
            autoReadTask.cancel();
            // The task is nulled before applyBackground so the setters restore the front page's
            // own background.
            autoReadTask = null;
            applyBackground(activity.getSettings().isDayMode());

            frontPage.setDrawMode(DrawMode.kDrawFull);
            backPage.setDrawMode(DrawMode.kDrawFull);
            // Sessions longer than 10000 ms mark auto read as used.
            if (autoReadStartTime + 10000L < System.currentTimeMillis()) {
                autoReadUsed = true;
            }
            autoReadStartTime = 0;
        }
    }

    public void resumeAutoRead() {
        if (null != autoReadTask) {
            // Only proceeds when the next page loaded; on -2, loadNextPage recorded autoRead, so
            // onLoadResult calls back here after loading.
            if (loadNextPage()) {
                autoReadTask.prepare();
                autoReadTask.run();
            }
        }
    }

    public void pauseAutoRead() {
        if (null != autoReadTask) {
            autoReadTask.pause();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        slideTurner.setSize(w, h);
        simulateTurner.setSize(w, h);

        viewWidth = w;
        viewHeight = h;

        if (w > h) {
            // The second margin is 16dp in landscape and 20dp in portrait; the page is reloaded
            // only once bind has supplied a book.
            pageStyle.setLayout(w, h, dp(15), dp(16), dp(15), dp(28));
        } else {
            pageStyle.setLayout(w, h, dp(15), dp(20), dp(15), dp(28));
        }
        if (null != book) {
            loadCurrentPage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Touches are refused until the book is ready, and while the failure view or the menu is
        // showing.
        if (book.isReady() && failView.getVisibility() != View.VISIBLE && !activity.isMenuShowing()) {
            if (turnPending) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // In the end state, a DOWN goes to lastPageAd while the front page is shifted
                    // away; if it is back at 0, the end state is cleared and the ad disabled.
                    if (frontPage.getLeft() != 0) {
                        touchConsumed = forwardTouch(event);
                        if (touchConsumed) {
                            return touchConsumed;
                        }
                    } else {
                        turnPending = false;
                        activity.lastPageAd.setEnabled(false);
                    }
                } else if (touchConsumed) {
                    touchConsumed = forwardTouch(event);
                    return touchConsumed;
                }
            }
            // During auto reading the task gets first refusal of every event.
            if (null != autoReadTask && autoReadTask.onTouch(event))
                ret = true;
            else
                ret = handleTouch(event);
        }
        return ret;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Paints the child layers instead of this view; during auto reading the front page stays
        // transparent, while the back page, curl view and failure view share the colour.
        if (null == autoReadTask) {
            frontPage.setBackgroundColor(color);
        } else {
            frontPage.setBackgroundColor(Color.TRANSPARENT);
        }
        backPage.setBackgroundColor(color);
        simulateTurner.getView().setBackgroundColor(color);
        failView.setBackgroundColor(color);

        frontPage.refresh();
        backPage.refresh();
    }

    @Override
    public void setBackgroundResource(int byColor) {
        // Same layering rule as setBackgroundColor, applied to a drawable resource.
        if (null == autoReadTask) {
            frontPage.setBackgroundResource(byColor);
        } else {
            frontPage.setBackgroundColor(Color.TRANSPARENT);
        }
        backPage.setBackgroundResource(byColor);
        simulateTurner.getView().setBackgroundResource(byColor);
        failView.setBackgroundResource(byColor);

        frontPage.refresh();
        backPage.refresh();
    }
}
