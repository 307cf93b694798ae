/*
 * Supplies the count and row titles that IndexAdapter needs from the rank service, which is also
 * the index IndexAdapter is asked to show.
 */
package com.selsaria.book.noverls;

import android.app.Activity;

import com.selsaria.book.noverls.model.catalog.RankService;

/**
 * The store's ranks, by title.
 */
class RankAdapter extends IndexAdapter {

	private final RankService ranks;

	RankAdapter(Activity activity, RankService ranks) {
		super(activity, ranks);
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		return ranks.getCount();
	}

	@Override
	String getTitle(int position) {
		return ranks.getRankTitle(position);
	}
}
