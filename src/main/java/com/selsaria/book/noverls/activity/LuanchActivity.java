package com.selsaria.book.noverls.activity;

import android.os.Bundle;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

import java.util.List;

/**
 * Opens a book by keyword (the Intent's "keyword"): the reader when a book of the shelf has that
 * name, else the search for it.
 */
public class LuanchActivity extends BaseActivity {

	BaseActivity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_luanch);
		String keyword = getIntent().getStringExtra("keyword");
		reader.loadShelf(new LaunchSearchCallback(this, keyword == null ? "" : keyword.trim()));
	}

	/** The book named by the keyword, or null. */
	BookDesc matchBook(List<BookDesc> books, String keyword) {
		for (BookDesc book : books) {
			if (keyword.equals(book.getBookName())) {
				return book;
			}
		}
		return null;
	}
}
