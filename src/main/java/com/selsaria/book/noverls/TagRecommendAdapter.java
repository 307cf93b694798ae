/*
 * A RecommendAdapter whose list() returns source, which its owner sets directly.
 */
package com.selsaria.book.noverls;

import android.app.Activity;

import com.selsaria.book.noverls.model.user.RecommendList;

/**
 * Rows of one tag's book lists.
 */
class TagRecommendAdapter extends RecommendAdapter {

	RecommendList source;

	TagRecommendAdapter(Activity activity) {
		super(activity);
	}

	@Override
	RecommendList list() {
		return source;
	}
}
