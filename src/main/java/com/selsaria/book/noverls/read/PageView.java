package com.selsaria.book.noverls.read;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The page of the online reader: lays out the pager's page text line by line (loadPageText, then
 * fillPage until the page is full) and shows those lines. Turning forward or back goes through the
 * pager, which loads the next or previous chapter at a chapter's end.
 */
public class PageView extends TextView {

	private ReadPager pager;
	/** Set by hasNextPage/hasPreviousPage, done by turnPage; one turn per press. */
	private int pendingTurn;
	private boolean turned;

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPager(ReadPager pager) {
		this.pager = pager;
	}

	/** Lays out the page that starts at the pager's offset. */
	public void redraw() {
		pager.loadPageText();
		StringBuilder page = new StringBuilder();
		StringBuilder line = new StringBuilder();
		while (true) {
			line.setLength(0);
			if (pager.fillPage(line) == 0) {
				break;
			}
			if (page.length() > 0) {
				page.append('\n');
			}
			page.append(line);
		}
		setText(page.toString().replaceAll("\\s+$", ""));
		post(new ProgressRefreshTask(pager));
	}

	public void nextPage() {
		pager.advancePage();
	}

	public void prevPage() {
		pager.retreatPage();
	}

	/** Page mode only: the page turns a whole page at a time. */
	public boolean isScrollMode() {
		return false;
	}

	public void fling(float velocity) {
		turnPage(velocity < 0 ? 1 : -1);
	}

	public void setScrollDirection(int direction) {
		pendingTurn = direction == 1 ? 1 : -1;
	}

	public void scrollBy(float distance) {
		turnPage(distance > 0 ? 1 : -1);
	}

	public boolean hasNextPage() {
		pendingTurn = 1;
		return !turned;
	}

	public boolean hasPreviousPage() {
		pendingTurn = -1;
		return !turned;
	}

	public void turnPage() {
		turnPage(pendingTurn);
	}

	private void turnPage(int direction) {
		if (turned) {
			return;
		}
		turned = true;
		if (direction > 0) {
			nextPage();
		} else {
			prevPage();
		}
	}

	/** A new press may turn again. */
	public void endTouch() {
		turned = false;
	}
}
