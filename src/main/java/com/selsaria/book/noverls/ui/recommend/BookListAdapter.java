/*
 * Shows the activity's bookManager items as rows with a title and an add button. Each add button
 * carries its item as a tag, so this one shared click listener knows the book. A click turns the
 * item into a Book through a JSON object and opens the activity's reason dialog.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.download.BookListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books of the shelf to pick from; each row's "添加" asks the reason of that book.
 */
class BookListAdapter extends BaseAdapter implements View.OnClickListener {

	private final ActivitySelectBookFromBookList activity;

	BookListAdapter(ActivitySelectBookFromBookList activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.bookManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return activity.bookManager.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound below, so the tag and listener always match the current
		// position.
		View row = convertView != null ? convertView : View.inflate(activity, R.layout.view_select_book_item, null);
		BookListItem item = activity.bookManager.getItem(position);
		((TextView) row.findViewById(R.id.textBookName)).setText(item.getTitle());
		View add = row.findViewById(R.id.bnAddBook);
		// The click handler reads the item back from this tag.
		add.setTag(item);
		add.setOnClickListener(this);
		row.setTag(item);
		return row;
	}

	@Override
	public void onClick(View v) {
		BookListItem item = (BookListItem) v.getTag();
		// Only id and name are put, so the Book is built from these two fields alone.
		JSONObject json = new JSONObject();
		try {
			json.put("id", item.getId());
			json.put("name", item.getTitle());
		} catch (JSONException e) {
		}
		activity.selectedBook = new Book(json);
		// selectedBook is set first, so the dialog acts on this book.
		activity.showEditDialog();
	}
}
