/*
 * Shows the table of contents of a local EPUB book and lets the user pick an entry. start() stores
 * the display mode in a static field and passes the book id in the intent. onCreate reads that id
 * back and fetches the book from the app's local book manager. If the book is valid, it takes the
 * book's catalog, fills the list with it and wires the list and back-button listeners.
 */
package com.selsaria.book.noverls.ui.local_read.epub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;

public class ActivityEpubCatalog extends Activity implements View.OnClickListener {
	public static String extraIdKey = "_id";
	/**
	 * Static so start() can hand the mode over; start() sets it before the activity launches.
	 */
	static EpubCatalogMode catalogMode;

	/**
	 * Sets catalogMode before startActivity so the new activity finds the mode already in place
	 * when it is created.
	 */
	public static void start(Activity activity, int bookId,
			EpubCatalogMode mode) {
		catalogMode = mode;
		Intent intent = new Intent(activity, ActivityEpubCatalog.class);
		intent.putExtra(extraIdKey, bookId);
		activity.startActivity(intent);
	}

	private ListView catalogList = null;
	private CatalogAdapter adapter = null;
	int catalogId;
	EpubBook book;
	EpubCatalog catalog;
	public String name = null;

	private void initList() {
		catalogList = (ListView) findViewById(R.id.catalogList);
		adapter = new CatalogAdapter(this);
		catalogList.setAdapter(adapter);
		// Uses the catalog's current index directly as the list position, with no offset.
		catalogList.setSelection(catalog.getCurrentIndex());
	}

	private void bindListeners() {
		// List clicks go to a separate EpubItemClickListener built from this activity, not to
		// onClick.
		catalogList.setOnItemClickListener(new EpubItemClickListener(this));
		findViewById(R.id.bnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_catalog_activity);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		// A missing id extra gives -1, which is then passed to the book manager.
		catalogId = intent.getIntExtra(extraIdKey, -1);
		book = (EpubBook) Reader.getAppCallback().getLocalBookManager()
				.getBook(catalogId);
		// An invalid book closes the activity before the catalog is read, so initList and
		// bindListeners never run.
		if (!book.isValid()) {
			finish();
			return;
		}
		catalog = (EpubCatalog) book.getCatalog();
		initList();
		bindListeners();
	}

}
