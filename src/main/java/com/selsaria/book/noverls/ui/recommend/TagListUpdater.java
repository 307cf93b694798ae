package com.selsaria.book.noverls.ui.recommend;

/**
 * Fills the list's tag buttons; the owner's row ends with a button to edit them.
 */
class TagListUpdater implements Runnable {

	private final ActivityRecommendInfo activity;

	TagListUpdater(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tagButtonList.setTags(activity.tagList, false, activity.recommend.isMine() ? "编辑" : null);
	}
}
