/*
 * Rows for BookKeepActivity's books, read live from the activity, where a null list counts as
 * empty. Each row shows the name, the last chapter and the days left until getKeepExpireTime. The
 * days are measured from the clock whenever the row is drawn.
 */
package com.selsaria.book.noverls.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

/**
 * The kept books: name, last chapter and the days left before the book goes back to the shelf.
 */
class BookKeepAdapter extends BaseAdapter {

	/**
	 * Milliseconds in a day, 86,400,000, as a long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	final BookKeepActivity activity;

	BookKeepAdapter(BookKeepActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.books == null ? 0 : activity.books.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_book_keep, parent, false);
		}
		BookDesc book = activity.books.get(position);
		((TextView) convertView.findViewById(R.id.item_book_name)).setText(book.getBookName());
		((TextView) convertView.findViewById(R.id.item_book_chapter)).setText(book.getLastChapterTitle());
		// The days are rounded up. With 1.5 days left (129,600,000 ms), (129,600,000 + 86,399,999)
		// / 86,400,000 gives 2, and exactly one day gives 1. Zero or less shows as expired.
		long left = book.getKeepExpireTime() - System.currentTimeMillis();
		((TextView) convertView.findViewById(R.id.item_book_day)).setText(left > 0 ? "还剩" + ((left + DAY - 1) / DAY) + "天" : "已到期");
		return convertView;
	}
}
