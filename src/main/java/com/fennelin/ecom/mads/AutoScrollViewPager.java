/*
 * Turns a ViewPager into a carousel that advances on its own. A Handler posts a delayed message
 * that moves to the next page every switchInterval milliseconds. A DurationScroller, put into
 * ViewPager's private scroller field by reflection, sets how long each slide takes. With more than
 * one page the pager opens on page 1, and ScrollPageListener jumps back from the pages at either
 * end and updates the CircleFlowIndicator; it is the only listener ViewPager sees. Touching the
 * pager pauses the loop until the finger lifts, and detaching stops it.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

class AutoScrollViewPager extends ViewPager {

    DurationScroller scroller = null;

    boolean autoLoop = true;

    /**
     * Both values are in milliseconds and are static, so every pager in the process shares them.
     * DurationScroller and ScrollPageListener also read the default duration.
     */
    static int defaultScrollDuration = 1500, switchInterval = 5000;
    /**
     * Message code that marks a pending loop tick in the handler's queue.
     */
    static final int loopMessage = 256;

    void setSwitchInterval(int interval) {
        // Takes seconds and stores milliseconds, so 3 becomes 3000. Because the field is static,
        // this changes the interval of every instance.
        switchInterval = interval * 1000;
    }

    private void initScroller(Context context) {
        try {
            // Replace ViewPager's internal scroller so the scroll duration can be controlled
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new DurationScroller(context,
                    new AccelerateDecelerateInterpolator());
            scroller.setDuration(defaultScrollDuration);
            // Setting the field on this instance makes every smooth scroll use the duration held
            // in DurationScroller, including the settle after a user swipe.
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();

        }
        scrollListener = new ScrollPageListener(scroller, this);
        // Goes through the override below, which hands a ScrollPageListener straight to ViewPager.
        // Any later listener becomes its delegate instead of replacing it.
        this.setOnPageChangeListener(scrollListener);


    }

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    private CircleFlowIndicator indicator;
    private ScrollPageListener scrollListener;

    void setIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    final CircleFlowIndicator getIndicator() {
        return indicator;
    }

    final void startAutoLoop() {
        if (this.isShown() && autoLoop && getAdapter() != null && getAdapter().getCount() > 1) {
            // Clearing first keeps at most one tick queued, so repeated starts restart the
            // countdown instead of stacking ticks.
            handler.removeMessages(loopMessage);
            handler.sendEmptyMessageDelayed(loopMessage, switchInterval);
        }
    }

    final void stopAutoLoop() {
        handler.removeMessages(loopMessage);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == loopMessage) {
                if (autoLoop && getAdapter() != null && getAdapter().getCount() > 1) {
                    // A drag may have left a short duration in the scroller, so each automatic
                    // step restores the default before moving.
                    scroller.setDuration(defaultScrollDuration);
                    // Only moves forward. At the trailing end page, ScrollPageListener jumps back
                    // to page 1, which keeps the loop going.
                    int next = getCurrentItem() + 1;
                    setCurrentItem(next, true);
                    // Reschedules itself. Unlike startAutoLoop, a tick does not check isShown, so
                    // the loop runs until stopAutoLoop is called or autoLoop is false.
                    sendEmptyMessageDelayed(loopMessage, switchInterval);
                }
            }
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pausing on touch keeps an automatic step from fighting the user's drag. Lifting
            // restarts the countdown from a full interval.
            setAutoLoop(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setAutoLoop(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        // Passing null only clears the delegate inside ScrollPageListener; the internal listener
        // stays set on ViewPager.
        setOnPageChangeListener(null);
        stopAutoLoop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // With more than one page the pager opens on index 1, the page after the leading end page.
        // A single page opens on index 0.
        setCurrentItem(adapter.getCount() <= 1 ? 0 : 1, false);
    }

    public void setAutoLoop(boolean flag) {
        this.autoLoop = flag;

        if (autoLoop) {
            startAutoLoop();
        } else {
            stopAutoLoop();

        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {

        if (listener instanceof ScrollPageListener) {
            super.setOnPageChangeListener(listener);
        } else {
            if (scrollListener != null)
                scrollListener.setOnPageChangeListener(listener);
        }
    }
}
