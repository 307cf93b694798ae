/*
 * Lists one category's books page by page on the inherited result screen; start stores a type
 * number and a title as Intent extras for searchPage to read.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.vo.SearchResult;

import java.util.List;

/**
 * The books of one category, paged; the title is the category's label.
 */
public class BookTypeResultActivity extends BookRankResultActivity {

	public static void start(Activity activity, int type, String title) {
		activity.startActivity(new Intent(activity, BookTypeResultActivity.class).putExtra("type", type).putExtra("title", title));
	}

	@Override
	boolean isPaged() {
		return true;
	}

	@Override
	List<SearchResult> searchPage(int page) {
		// The category is looked up from the title extra, not the type number, so the title passed
		// to start must be the category's label.
		return BookCatcher.search(BookType.getByLabel(getIntent().getStringExtra("title")), page);
	}
}
