package com.selsaria.book.noverls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reading screen's root: a two-finger drag moves its content sideways to uncover the catalog.
 */
public class SlidingLayout extends FrameLayout {

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the content has moved right. */
    public float getXposition() {
        return -getScrollX();
    }

    public void dragBy(int dx, int dy) {
        scrollBy(dx, dy);
    }
}
