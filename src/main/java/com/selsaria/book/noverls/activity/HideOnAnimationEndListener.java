/*
 * Animation listener that hides the search activity's tip layout once the animation finishes;
 * start and repeat events do nothing.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
	
	final BookSearchActivity searchActivity;

	HideOnAnimationEndListener(BookSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the tip layout also stops taking space in the layout.
		searchActivity.tipLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
