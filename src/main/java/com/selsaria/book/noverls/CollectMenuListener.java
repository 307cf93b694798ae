/*
 * Acts on a choice from the collected-list menu for the list whose id the activity stored as
 * selected.
 */
package com.selsaria.book.noverls;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.Reader;

/**
 * The long-press menu of a collected list: 0 uncollects it, 1 reports it.
 */
class CollectMenuListener implements DialogInterface.OnClickListener {

	private final ActivityCollectRecommendlist activity;

	CollectMenuListener(ActivityCollectRecommendlist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any item other than 0 reports, so the menu is expected to hold exactly two entries.
		if (which == 0) {
			Reader.getAppCallback().getRecommendRepository().getCollectedList().remove(activity.selectedRecommendId);
			// The removal changes the shared collected list, so the adapter is refreshed to drop
			// the row.
			activity.recommendAdapter.notifyDataSetChanged();
		} else {
			activity.reportRecommend();
		}
	}
}
