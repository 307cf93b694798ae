package com.selsaria.book.noverls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.model.download.BookListItem;

/**
 * A row of an online book on the shelf, marked "更新" while it has new chapters; its tag is the
 * BookListItem.
 */
class DayModeListener extends LinearLayout {

	private final TextView titleText;
	private final TextView markText;

	DayModeListener(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_shelf_book_item, this, true);
		titleText = (TextView) findViewById(R.id.shelfBookTitle);
		markText = (TextView) findViewById(R.id.shelfBookMark);
		markText.setText("更新");
	}

	void setBook(BookListItem item) {
		setTag(item);
		titleText.setText(item.getTitle());
		markText.setVisibility(item.hasUpdate() ? View.VISIBLE : View.GONE);
	}
}
