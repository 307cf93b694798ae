/*
 * Inflates the book-row layout into itself once and keeps its three text views, so setBook can
 * refill a recycled row without searching the view tree again.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.model.Book;

/**
 * A row of a book list: title, author and category, introduction. Its tag is the book.
 */
public class BookItemView extends LinearLayout {

	private final TextView nameView;
	private final TextView authorView;
	private final TextView introView;

	public BookItemView(Context context) {
		super(context);
		View.inflate(context, R.layout.view_book_item, this);
		nameView = (TextView) findViewById(R.id.textBookName);
		authorView = (TextView) findViewById(R.id.textBookAuthor);
		introView = (TextView) findViewById(R.id.textBookIntro);
	}

	public void setBook(Book book) {
		// Storing the book as the tag lets code that holds only the view recover which book it
		// shows.
		setTag(book);
		nameView.setText(book.getName());
		// Author and category share one line, joined by a middle dot.
		authorView.setText(book.getAuthor() + " · " + book.getCategory());
		introView.setText(book.getIntro());
	}
}
