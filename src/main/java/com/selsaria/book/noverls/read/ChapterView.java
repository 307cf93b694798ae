package com.selsaria.book.noverls.read;

import android.widget.TextView;

/**
 * The head and foot of the page: the chapter's title and the reading progress.
 */
public class ChapterView {

	private final ReadPager pager;
	private final TextView titleView;
	private final TextView progressView;

	public ChapterView(ReadPager pager, TextView titleView, TextView progressView) {
		this.pager = pager;
		this.titleView = titleView;
		this.progressView = progressView;
	}

	/** newChapter is true after a turn into another chapter; both show the pager's state. */
	public void refresh(boolean newChapter) {
		titleView.setText(pager.getChapterTitle());
		progressView.setText(pager.getProgressText());
	}
}
