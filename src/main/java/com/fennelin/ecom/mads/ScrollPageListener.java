/*
 * A page change listener that AutoScrollViewPager installs on itself; it does the carousel work
 * and then forwards each callback to an optional delegate. When scrolling settles on the page at
 * either end, it jumps to the matching inner page. During a drag it shortens the scroller's
 * duration, and on each selection it moves the indicator and restores the default duration.
 */
package com.fennelin.ecom.mads;

import android.support.v4.view.ViewPager;

class ScrollPageListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;
    private DurationScroller scroller;
    private AutoScrollViewPager viewPager;
    /**
     * Stays -1 until the first state callback. onPageScrolled adjusts the duration only while this
     * is DRAGGING.
     */
    private int scrollState = -1;
    private int scrollDuration;

    ScrollPageListener(DurationScroller scroller, AutoScrollViewPager viewPager) {
        this.scroller = scroller;

        this.viewPager = viewPager;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (viewPager.getAdapter().getCount() > 1) {
            // Jump from the padding pages at both ends to the matching real page
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int currentItem = viewPager.getCurrentItem();
                // With a count of 5, landing on 4 jumps to 1 and landing on 0 jumps to 3, without
                // animation.
                if (currentItem == viewPager.getAdapter().getCount() - 1)
                    viewPager.setCurrentItem(1, false);
                else if (currentItem == 0)
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
            }
        }

        scrollState = state;
        if (delegate != null) delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // The duration follows the distance to the nearest page edge and peaks at 300 ms
            // halfway: an offset of 0.3 gives 180 ms and 0.8 gives 120 ms.
            if (positionOffset < 0.5) {
                scrollDuration = (int) (600 * (positionOffset));
            } else {
                scrollDuration = (int) (600 * (1 - positionOffset));
            }
            scroller.setDuration(scrollDuration);
        }
        if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);

    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager.getIndicator() != null) {
            // Page 1 is the first inner page, so it maps to dot 0.
            viewPager.getIndicator().setCurrentPosition(position - 1);
        }
        if (delegate != null) delegate.onPageSelected(position);
        // Restores the default after any drag-shortened duration, so the next automatic step
        // slides at normal speed.
        scroller.setDuration(AutoScrollViewPager.defaultScrollDuration);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

}
