package com.selsaria.book.noverls.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.selsaria.book.noverls.read.DefaultPointerCoordsReader;
import com.selsaria.book.noverls.read.PointerCoordsReader;
import com.selsaria.book.noverls.view.SlidingLayout;

/**
 * The base of the reading screens: the screen size, the touch slop, the sliding root, the two-finger pointer reader
 * and the modes the gesture listener moves between during one press.
 */
public abstract class ReadRootActivity extends BaseActivity {

	/** What a two-finger horizontal drag does: nothing yet, open the catalog, or go back to the page. */
	public enum DragMode {
		DRAG_REST, DRAG_TO_CHAPTER, DRAG_TO_READ
	}

	/** The direction a one-finger slide locked to; reset when the finger lifts. */
	public enum SlidingMode {
		SLIDING_RESET, SLIDING_X, SLIDING_Y
	}

	public DragMode dragMode = DragMode.DRAG_REST;
	public SlidingMode slidingMode = SlidingMode.SLIDING_RESET;
	public int screenWidth;
	public int screenHeight;
	public int slideThreshold;
	public SlidingLayout slidingLayout;
	public PointerCoordsReader touchHelper = new DefaultPointerCoordsReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		slideThreshold = ViewConfiguration.get(this).getScaledTouchSlop();
	}

	/** Slides the view out to the left and hides it. */
	public void slideOutLeftAnimation(View view) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}
}
