package com.selsaria.book.noverls.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

import com.selsaria.book.noverls.read.DefaultPointerCoordsReader;
import com.selsaria.book.noverls.read.PointerCoordsReader;
import com.selsaria.book.noverls.view.SlidingLayout;

/**
 * Base of the reading screens: the screen's size and touch slop, the state of a one-finger slide
 * (brightness or paging) and of a two-finger drag (catalog), the sliding root, the pointer reader.
 */
public abstract class ReadRootActivity extends BaseActivity {

    public enum DragMode {
        DRAG_REST, DRAG_TO_CHAPTER, DRAG_TO_READ
    }

    public enum SlidingMode {
        SLIDING_RESET, SLIDING_X, SLIDING_Y
    }

    public DragMode dragMode = DragMode.DRAG_REST;
    public SlidingMode slidingMode = SlidingMode.SLIDING_RESET;
    public SlidingLayout slidingLayout;
    public PointerCoordsReader touchHelper;
    public int screenWidth;
    public int screenHeight;
    public int touchSlop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        touchHelper = new DefaultPointerCoordsReader();
    }

    /** Slides a panel out to the left, then hides it. */
    public void slideOutLeftAnimation(View view) {
        TranslateAnimation out = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        out.setDuration(300);
        view.startAnimation(out);
        view.setVisibility(View.GONE);
    }
}
