/*
 * Opens the result screen for the tapped rank, passing MORE_RANKS plus the rank's ordinal as the
 * type code and its label as the title.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melneza.bookcatch.mixed.MixedRankType;

class RankMoreClickListener implements AdapterView.OnItemClickListener {
	final RankMoreMActivity activity;

	RankMoreClickListener(RankMoreMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MixedRankType rank = activity.ranks.get(position);
		BookRankResultActivity.start(activity, BookRankResultActivity.MORE_RANKS + rank.ordinal(), rank.getLabel());
	}
}
