package com.selsaria.book.noverls;

import android.app.Activity;

/**
 * Rows of the user's own book lists.
 */
class MyRecommendAdapter extends RecommendAdapter {

	MyRecommendAdapter(Activity activity) {
		super(activity);
	}
}
