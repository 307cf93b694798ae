package com.selsaria.book.noverls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.ui.local_read.data.LocalBookItem;

/**
 * A row of a local book on the shelf, with its format; its tag is the LocalBookItem.
 */
class LocalBookItemView extends LinearLayout {

	private final TextView titleText;
	private final TextView markText;

	LocalBookItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_shelf_book_item, this, true);
		titleText = (TextView) findViewById(R.id.shelfBookTitle);
		markText = (TextView) findViewById(R.id.shelfBookMark);
	}

	void setBook(LocalBookItem item) {
		setTag(item);
		titleText.setText(item.getTitle());
		markText.setText(item.getFormat().toUpperCase());
	}
}
