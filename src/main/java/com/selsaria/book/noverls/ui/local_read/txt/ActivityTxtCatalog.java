/*
 * Shows the chapter list of a local text book, scanning the file for chapters first when the
 * book's state calls for it. onCreate reads the book id and catalog type from the intent and gets
 * the book state and its catalog controller. Depending on the state, it starts or resumes a scan
 * under a full-screen overlay, or loads the catalog. While scanning, the controller reports back
 * through the ScanCallback methods: progress updates the overlay text, a state change stops the
 * overlay and refreshes the list, and a data change redraws it. Picking a chapter moves to it or
 * sets it as the start chapter, then opens the reader.
 */
package com.selsaria.book.noverls.ui.local_read.txt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.local_read.view.LocalCatalogItemView;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

public class ActivityTxtCatalog extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, ScanCallback {
	public static String extraIdKey = "_id";
	/**
	 * The catalog type travels as its ordinal and is turned back into a CatalogType with
	 * fromOrdinal. A missing extra gives -1.
	 */
	public static String extraTypeKey = "_type";

	public static void start(Activity activity, int bookId, CatalogType type) {
		Intent intent = new Intent(activity, ActivityTxtCatalog.class);
		intent.putExtra(extraIdKey, bookId);
		intent.putExtra(extraTypeKey, type.ordinal());
		activity.startActivity(intent);
	}

	private int bookId;
	private CatalogType catalogType;
	CatalogController catalogController;
	private BookState bookState = null;
	private ListView catalogList = null;
	private CatalogAdapter adapter = null;
	private TextView emptyTip;
	public String label = null;

	/**
	 * Only state 4 shows the empty-list tip; every other state hides it.
	 */
	private void updateEmptyTip() {
		switch (bookState.getState()) {
		case 4:
			emptyTip.setVisibility(View.VISIBLE);
			break;
		default:
			emptyTip.setVisibility(View.GONE);
			break;
		}
	}

	private void initList() {
		catalogList = (ListView) findViewById(R.id.catalogList);
		adapter = new CatalogAdapter(this);
		catalogList.setAdapter(adapter);
		// Selects the row one below the controller's current index; for example, index 5 selects
		// list position 4.
		catalogList.setSelection(catalogController.getCurrentIndex() - 1);
		emptyTip = (TextView) findViewById(R.id.textEmptyListTip);

	}

	private ScanView scanView;

	/**
	 * Adds the overlay on top of the root FrameLayout at full size. Its touch listener is this
	 * activity, so onTouch can swallow taps while the scan runs.
	 */
	private void startScan() {
		scanView = new ScanView(this);
		scanView.setOnTouchListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout layout = (FrameLayout) findViewById(R.id.rootView);
		layout.addView(scanView, params);
		scanView.setVisibility(View.VISIBLE);
		scanView.start();
	}

	private void bindListeners() {
		catalogList.setOnItemClickListener(this);
		findViewById(R.id.bnBack).setOnClickListener(this);
	}

	@Override
	public void onScanProgress(int chapterCount) {
		if (scanView != null) {
			// Builds the overlay message from fixed text with the current chapter count inserted.
			String label = "\u6b63\u5728\u626b\u63cf\u7b2c" + chapterCount + "\u7ae0";
			scanView.setMessage(label);
		}
	}

	@Override
	public void onScanStateChanged(int state) {
		// The overlay is stopped but stays in the layout.
		if (scanView != null) {
			scanView.stop();
		}
		bookState.setState(state);
		catalogController.refresh();
		// The empty tip is only rechecked when the new state is 4.
		if (state == 4) {
			updateEmptyTip();
		}
	}

	@Override
	public void onDataChanged() {
		adapter.notifyDataSetChanged();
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
		bookId = intent.getIntExtra(extraIdKey, -1);
		catalogType = CatalogType.fromOrdinal(intent.getIntExtra(extraTypeKey,
				-1));
		bookState = (BookState) Reader.getAppCallback().getLocalBookManager()
				.getBook(bookId);
		catalogController = (CatalogController) bookState
				.getCatalog();
		// State 1 starts a fresh scan. State 3 only loads and registers no callback. State 2
		// registers the callback, then starts a scan if none has begun, or just shows the overlay
		// if one is still running. Any other state goes straight to building the list.
		if (bookState.getState() == 1) {
			catalogController.addCallback(this);
			catalogController.scan();
			startScan();
		} else if (bookState.getState() == 3) {
			catalogController.load();
		} else if (bookState.getState() == 2) {
			catalogController.addCallback(this);
			if (!catalogController.hasStarted()) {
				catalogController.scan();
				startScan();
			} else if (!catalogController.isFinished()) {
				startScan();
			}
		}
		// initList must run before updateEmptyTip, because emptyTip is only looked up inside
		// initList.
		initList();
		bindListeners();

		updateEmptyTip();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		catalogController.removeCallback(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chapter id comes from the item view itself, not from the list position.
		int idx = ((LocalCatalogItemView) view).getLocalCatalogItemId();
		if (catalogType == CatalogType.kInReading) {
			bookState.moveToChapter(idx);
		} else {
			bookState.setStartChapter(idx);
		}
		// finish() does not end this method, so the reader is still started right after it.
		finish();
		ActivityRead.start(this, bookId, BookType.kLocalTxtBook);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == scanView) {
			// Returning true consumes every touch on the overlay, so the list beneath it cannot be
			// tapped during a scan.
			return true;
		} else {
			return false;
		}
	}
}
