/*
 * A Scroller that ignores any duration a caller asks for and runs every scroll for its own
 * settable duration, which lets the owning pager control slide speed.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class DurationScroller extends Scroller {

    private int duration = AutoScrollViewPager.defaultScrollDuration;

    DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument that ViewPager passes in is replaced by the stored field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
