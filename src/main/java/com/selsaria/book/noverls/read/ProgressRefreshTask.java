package com.selsaria.book.noverls.read;

/** Shows the chapter title and progress once the pager has counted the new page. */
class ProgressRefreshTask implements Runnable {
	final ReadPager pager;

	ProgressRefreshTask(ReadPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		pager.activity.getChapterView().refresh(false);
	}
}
