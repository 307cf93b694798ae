/*
 * A screen listing the chapters of an online book, opened by id through start. Its type chooses
 * whether the list scrolls to the current chapter or to the end. onCreate looks up the book and
 * finishes at once when there is no id or no book. Otherwise it registers for catalog loads,
 * builds the list and, if the catalog needs loading, starts a load with a dialog that onLoadFinish
 * dismisses. A failed load, or one that did not start, closes the screen when the catalog is still
 * empty. Tapping a chapter makes it current and opens the reader.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.ProgressDialog;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.catalog.Chapter;
import com.selsaria.book.noverls.model.catalog.ChapterLoadListener;
import com.selsaria.book.noverls.model.catalog.OnlineBook;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

public class ActivityBookCatalog extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		ChapterLoadListener {
	/**
	 * A bookId of -1 leaves out the extra, which makes onCreate finish right away.
	 */
	public static void start(Context context, int bookId, int type) {
		Intent jump = new Intent(context, ActivityBookCatalog.class);

		if (bookId != -1) {
			jump.putExtra("book_id", bookId);
		}
		jump.putExtra("type", type);
		context.startActivity(jump);
	}

	/**
	 * Closes the screen when there are no chapters to show and reports whether it did.
	 */
	final boolean finishIfEmpty() {
		if (catalog.getCount() == 0) {
			finish();
			return true;
		}

		return false;
	}

	private OnlineBook book;
	Chapter catalog;

	private int bookId = -1;
	private int type = -1;
	private ListView chapterList;
	private ChapterAdapter adapter;
	private ProgressDialog loadingDialog;

	/**
	 * Copied from the catalog in setupView and used when type is 0 to scroll to that chapter.
	 */
	int currentChapter = 0;

	private void initViews() {
		chapterList = (ListView) findViewById(R.id.listBookChapters);
	}

	private void setupView() {
		currentChapter = catalog.getCurrentIndex();
		adapter = new ChapterAdapter(this);
		chapterList.setAdapter(adapter);
		TextView textHeader = (TextView) findViewById(R.id.textHeader);
		textHeader.setText(book.getTitle());
		findViewById(R.id.bnBack).setOnClickListener(this);
		scrollToPosition();
	}

	private void scrollToPosition() {
		// Type 0 jumps to the current chapter; any other type jumps to the last row, e.g. position
		// 119 for 120 chapters.
		if (type == 0) {
			chapterList.setSelection(currentChapter);
		} else {
			chapterList.setSelection(chapterList.getCount() - 1);
		}
	}

	private void bindListeners() {
		chapterList.setOnItemClickListener(this);
	}

	@Override
	public void onLoadFinish(boolean suc) {
		loadingDialog.dismiss();

		if (suc) {
			adapter.notifyDataSetChanged();
			scrollToPosition();
		} else {
			finishIfEmpty();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnBack) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_catalog);
		Intent intent = getIntent();

		if (intent.hasExtra("book_id")) {
			bookId = intent.getIntExtra("book_id", -1);
			book = Reader.getAppCallback().getBookManager().getBook(bookId);
		}
		// Covers both a missing extra and an id that the book manager returns no book for.
		if (book == null) {
			finish();
			return;
		}
		catalog = book.getCatalog();
		catalog.registerListener(this);
		// A missing type extra counts as 0, so the list scrolls to the current chapter.
		type = intent.getIntExtra("type", 0);

		loadingDialog = new ProgressDialog(this);
		initViews();
		setupView();
		bindListeners();
		if (catalog.needLoad()) {
			// When load returns false no dialog is shown, and the screen stays only if chapters
			// already exist.
			if (catalog.load()) {
				loadingDialog.showWithListener("数据加载中", new LoadingCancelListener(this));
			} else {
				finishIfEmpty();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// catalog is null only when onCreate finished early, before the dialog was made or the
		// listener registered.
		if (catalog == null) {
			return;
		}
		loadingDialog.destroy();
		catalog.unregisterListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The chosen position is stored on the catalog; the reader is started with only the book
		// id and type.
		catalog.setCurrentIndex(position);
		// Finished first, so a reader beneath is on top and takes the jump, and
		// leaving the reader does not return to the catalog.
		finish();
		ActivityRead.start(this, bookId, BookType.kOnlineBook);
	}
}
