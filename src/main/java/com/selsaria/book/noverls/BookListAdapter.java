package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.booklist.BookList;

/**
 * The rows (BookItemView) of a paged book list; the list can be swapped, as the tabs of a category
 * do, and is let go by release.
 */
public class BookListAdapter extends BaseAdapter {

	private final Activity activity;
	private BookList bookList;

	public BookListAdapter(Activity activity, BookList bookList) {
		this.activity = activity;
		this.bookList = bookList;
	}

	public BookList getBookList() {
		return bookList;
	}

	public void setBookList(BookList bookList) {
		this.bookList = bookList;
		notifyDataSetChanged();
	}

	/**
	 * The screen is going: the list stays with the model, the rows go.
	 */
	public void release() {
		bookList = null;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return bookList == null ? 0 : bookList.getCount();
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return bookList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookItemView view = convertView instanceof BookItemView ? (BookItemView) convertView
				: new BookItemView(activity);
		view.setBook(bookList.get(position));
		return view;
	}
}
