package com.selsaria.book.noverls.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of books picked at random from the hot rank; "next" moves to the next card, reading the
 * next book's details when it has none yet. A card opens the book's details.
 */
public class RandomReadActivity extends BaseActivity {

	final List<BookDesc> books = new ArrayList<BookDesc>();
	final List<SearchResult> searchResults = new ArrayList<SearchResult>();
	Context context;
	Dialog loadingDialog;
	RandomReadAdapter adapter;
	int currentPosition;
	ListView bookListView;
	int rankPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_random_read);
		findViewById(R.id.book_random_read_back).setOnClickListener(new BackClickListener(this));
		bookListView = (ListView) findViewById(R.id.book_random_read_list);
		adapter = new RandomReadAdapter(this);
		bookListView.setAdapter(adapter);
		findViewById(R.id.book_random_read_next).setOnClickListener(new RandomNextListener(this));
		loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		loadBooks();
	}

	/** The next page of the hot rank, in random order. */
	void loadBooks() {
		rankPage++;
		reader.requestBooks(new RandomBooksTask(rankPage), new RandomReadSearchCallback(this));
	}

	/** Reads the details of the next found book, or finds more books first. */
	void loadBookDesc(boolean showLoading) {
		if (showLoading) {
			loadingDialog = ProgressDialog.show(this, null, "正在加载...");
		}
		if (books.size() < searchResults.size()) {
			reader.requestBookDesc(searchResults.get(books.size()), new RandomReadBookCallback(this));
		} else {
			loadBooks();
		}
	}

	void bindSearchResult(View view, SearchResult result) {
		view.setOnClickListener(new RandomBookClickListener(this, result));
	}
}
