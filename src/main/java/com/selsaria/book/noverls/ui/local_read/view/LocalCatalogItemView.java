package com.selsaria.book.noverls.ui.local_read.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A row of a local book's catalog: a chapter's title, and its index in the book.
 */
public class LocalCatalogItemView extends TextView {

	private int chapterIndex;

	public LocalCatalogItemView(Context context) {
		super(context);
		setPadding(24, 24, 24, 24);
		setTextSize(16);
	}

	/**
	 * The current chapter shows in the accent colour.
	 */
	public void setChapter(int index, String title, boolean current) {
		chapterIndex = index;
		setText(title);
		setTextColor(current ? Color.rgb(0x48, 0xb0, 0xed) : Color.rgb(0x33, 0x33, 0x33));
	}

	public int getLocalCatalogItemId() {
		return chapterIndex;
	}
}
