/*
 * Shows a book's chapter list: onCreate reads the book from the Intent, attaches the adapter and
 * asks the reader to load the catalog; ChapterCatalogCallback later fills catalogs and
 * cachedRange, which the adapter reads.
 */
package com.selsaria.book.noverls.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's chapters, the downloaded ones and the last-read one marked; a tap opens the reader at
 * that chapter.
 */
public class ChapterListActivity extends BaseActivity {
	static final String EXTRA_BOOK = "book";

	BaseActivity context;
	BookDesc book;
	final List<BookCatalog> catalogs = new ArrayList<BookCatalog>();
	/**
	 * Two slots, both zero until ChapterCatalogCallback replaces the array with
	 * BookCatcher.getOfflineCatalogRange's result.
	 */
	int[] cachedRange = new int[2];
	ChapterListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chapter_list);
		context = this;
		book = (BookDesc) getIntent().getSerializableExtra(EXTRA_BOOK);
		((TextView) findViewById(R.id.chapter_list_book_name)).setText(book.getBookName());
		adapter = new ChapterListAdapter(this);
		((ListView) findViewById(R.id.chapter_list_view)).setAdapter(adapter);
		reader.loadCatalogs(book, new ChapterCatalogCallback(this));
	}
}
