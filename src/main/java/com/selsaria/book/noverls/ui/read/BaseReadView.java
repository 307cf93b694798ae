package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The base of the reader's panels that PanelController shows one at a time. A touch outside
 * isPointInside closes the panel.
 */
public class BaseReadView extends FrameLayout {

    /** Screen bounds of the panel's visible part, reused across touches. */
    protected Rect rect;

    public BaseReadView(Context context) {
        super(context);
    }

    public BaseReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a raw screen point falls on the panel. */
    public boolean isPointInside(int x, int y) {
        if (rect == null) {
            rect = new Rect();
        }
        return getGlobalVisibleRect(rect) && rect.contains(x, y);
    }
}
