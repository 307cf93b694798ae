/*
 * Reads the book list straight from the activity's recommend on every call, so changes show after
 * a notify with no copying.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Book;

/**
 * The books of one book list with their reasons; each row carries its Book as the tag.
 */
class RecommendBookAdapter extends BaseAdapter {

	private ActivityRecommendInfo activity;

	RecommendBookAdapter(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	/**
	 * Drops the activity; getCount then returns 0, so an attached list asks for no rows.
	 */
	void release() {
		activity = null;
	}

	@Override
	public int getCount() {
		return activity == null ? 0 : activity.recommend.getBookCount();
	}

	@Override
	public Object getItem(int position) {
		return activity.recommend.getBook(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; both texts and the tag are reset below.
		View row = convertView != null ? convertView
				: View.inflate(activity, R.layout.view_recommend_book_item, null);
		Book book = activity.recommend.getBook(position);
		((TextView) row.findViewById(R.id.textBookName)).setText(book.getName());
		((TextView) row.findViewById(R.id.textBookReason)).setText(book.getRecommendReason());
		// Click handlers get the Book from the row's tag.
		row.setTag(book);
		return row;
	}
}
