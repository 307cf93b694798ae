package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;

/**
 * An overlay over the shelf for one book: its title and a button that takes it off the shelf.
 */
class BookPopupView extends FrameLayout implements View.OnClickListener {

	private final View.OnClickListener listener;
	private String title;
	private int bookId;
	private BookManager bookManager;
	private LocalBookManager localBookManager;

	BookPopupView(Activity activity, View.OnClickListener listener) {
		super(activity);
		this.listener = listener;
		LayoutInflater.from(activity).inflate(R.layout.view_shelf_book_popup, this, true);
	}

	/**
	 * The book and the shelf it is on: one of the two managers is null.
	 */
	void setBook(String title, int bookId, BookManager bookManager, LocalBookManager localBookManager) {
		this.title = title;
		this.bookId = bookId;
		this.bookManager = bookManager;
		this.localBookManager = localBookManager;
	}

	void getViews() {
		((TextView) findViewById(R.id.popupBookTitle)).setText(title);
		findViewById(R.id.popupRemove).setOnClickListener(this);
	}

	public void onClick(View view) {
		if (bookManager != null)
			bookManager.remove(bookId);
		else
			localBookManager.removeBook(bookId);
		setVisibility(View.GONE);
		listener.onClick(view);
	}
}
