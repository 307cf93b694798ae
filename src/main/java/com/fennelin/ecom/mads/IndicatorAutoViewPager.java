/*
 * Wraps an AutoScrollViewPager in a RelativeLayout and adds a dot indicator along the bottom once
 * an adapter is set. Screen lock and unlock, view visibility, window visibility and window focus
 * changes all go through updateAutoScroll. That method stops the loop and restarts it only when
 * the new state allows, and the pager's own checks then decide whether a tick is queued. The
 * screen state monitor is registered on attach and unregistered on detach, when the child views
 * are also removed.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.ScreenStateMonitor;

public class IndicatorAutoViewPager extends RelativeLayout implements
        ScreenStateListener {

    private AutoScrollViewPager autoViewPager;
    private CircleFlowIndicator indicator;
    private ScreenStateMonitor screenLockMonitor;

    public IndicatorAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IndicatorAutoViewPager(Context context) {
        super(context);
        initViews(context);
    }

    public IndicatorAutoViewPager(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void stopAutoScroll() {
        if (autoViewPager != null) {
            autoViewPager.stopAutoLoop();
        }
    }

    private void initViews(Context context) {

        // This view is the listener for lock and unlock events. It is registered with the monitor
        // in onAttachedToWindow.
        screenLockMonitor = new ScreenStateMonitor(context, this);

        autoViewPager = new AutoScrollViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        this.addView(autoViewPager, lp);
    }

    synchronized private void updateAutoScroll(boolean flag) {
        // Stopping first clears any queued tick, so a restart always waits a full interval.
        stopAutoScroll();
        if (flag) {
            startAutoScroll();
        }
    }

    private void startAutoScroll() {
        if (autoViewPager != null) {
            autoViewPager.startAutoLoop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        screenLockMonitor.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        screenLockMonitor.unregister();
        this.removeAllViews();
    }

    @Override
    public void onScreenLocked() {
        updateAutoScroll(false);
    }

    @Override
    public void onScreenUnLocked() {
        updateAutoScroll(true);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAutoScroll(visibility == View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAutoScroll(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAutoScroll(visibility == View.VISIBLE);
    }

    public void setAdapter(PagerAdapter adapter) {

        // The adapter goes to the pager before the loop starts, because startAutoLoop needs a
        // count above one.
        autoViewPager.setAdapter(adapter);
        updateAutoScroll(true);

        // Keeps every page, end pages included, alive, so the jumps between the ends don't rebuild
        // pages.
        autoViewPager.setOffscreenPageLimit(adapter.getCount());

        RelativeLayout.LayoutParams lsIndicator = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 20);
        lsIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicator = new CircleFlowIndicator(getContext());
        // The adapter pads the real pages with one extra page at each end
        indicator.setCount(adapter.getCount() > 1 ? adapter.getCount() - 2 : adapter.getCount());
        indicator.setCurrentPosition(0);
        autoViewPager.setIndicator(indicator);

        this.addView(indicator, lsIndicator);


    }

    public void setAutoLoop(boolean flag) {
        if (autoViewPager != null) {
            autoViewPager.setAutoLoop(flag);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        autoViewPager.setOnPageChangeListener(listener);
    }

    /**
     * The interval is in seconds and the pager converts it to milliseconds. The value is static
     * there, so it applies to every pager.
     */
    public void setSwithcInterval(int interval) {

        autoViewPager.setSwitchInterval(interval);

    }


}
