/*
 * A screen listing an author's books, backed by a shared AuthorModel whose book list loads from
 * the server and reports back through BookListListener. onCreate sets the author on the model,
 * builds the list with a load-more footer and registers for callbacks. It loads only when the
 * model says a load is needed. onLoadFinished then dismisses the dialog and shows either the list
 * or a retry view. The footer button loads more and the retry button reloads. start reuses an open
 * instance, and onNewIntent rebuilds it for the new author.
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
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.author.AuthorModel;
import com.umeng.analytics.MobclickAgent;

public class ActivityAuthorInfo extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BookListListener {
	/**
	 * REORDER_TO_FRONT brings an open instance forward instead of stacking another; onNewIntent
	 * then takes the new name.
	 */
	public static void start(Context context, String authorName) {
		Intent jump = new Intent(context, ActivityAuthorInfo.class);
		jump.putExtra("author_name", authorName);
		jump.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(jump);
	}

	private ListView bookList;
	private AuthorModel model;

	private ProgressDialog loadingDialog;

	private LoadMoreFooter footerView;

	private BookListAdapter adapter;

	private String authorName;

	private View failView;

	private void loadBooks() {
		// onLoadFinished dismisses this dialog when the refresh completes.
		loadingDialog.showWithListener("详情加载中", new LoadingCancelListener(this));
		model.getBookList().refresh();
	}

	private void initViews() {
		bookList = (ListView) findViewById(R.id.listBooks);
		TextView textHeader = (TextView) findViewById(R.id.textAuthorInfoHeader);
		textHeader.setText(authorName + "作品");
		failView = findViewById(R.id.viewAuthorLoadFail);
	}

	private void setupAdapter() {
		// The footer is added before setAdapter, which older ListView versions require.
		footerView = new LoadMoreFooter(this, bookList);
		bookList.addFooterView(footerView);
		adapter = new BookListAdapter(this, model.getBookList());
		bookList.setAdapter(adapter);
		// Footer visibility follows whether the list has more pages, both here and after each
		// load.
		if (model.getBookList().hasMore()) {
			footerView.show();
		} else {
			footerView.hide();
		}
	}

	private void bindListeners() {
		bookList.setOnItemClickListener(this);

		findViewById(R.id.bnBack).setOnClickListener(this);
		findViewById(R.id.bnReTry).setOnClickListener(this);
		// The footer's button is routed to onClick, where it calls loadMore.
		footerView.findViewById(R.id.bnListfooterBn).setOnClickListener(this);

		// Registered last so callbacks arrive only after the adapter and footer exist; onDestroy
		// unregisters it again.
		model.getBookList().registerListener(this);
	}

	@Override
	public void onDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(boolean fromCache, boolean suc) {
		// Dismissed on both outcomes, which covers the first load, retries and load more.
		loadingDialog.dismiss();

		if (suc) {
			bookList.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			if (model.getBookList().hasMore()) {
				footerView.show();
			} else {
				footerView.hide();
			}
		} else {
			// On failure the list is hidden and the retry view shown in its place.
			bookList.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnBack:
			finish();
			break;
		case R.id.bnReTry:
			loadBooks();
			break;
		case R.id.bnListfooterBn:
			loadingDialog.show("数据加载中");
			model.getBookList().loadMore();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author_info);
		loadingDialog = new ProgressDialog(this);
		authorName = getIntent().getStringExtra("author_name");
		model = Reader.getAppCallback().getAuthorModel();
		// The shared model is set to this author before any view or load reads it.
		model.setAuthorName(authorName);
		initViews();
		setupAdapter();
		bindListeners();
		// When needLoad is false, whatever the model already holds is shown without a request.
		if (model.needLoad()) {
			loadBooks();
		}
	}

	/**
	 * The instance brought forward by start is built again for the author of the new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// recreate runs onCreate again with the intent just set, so the new author name is read.
		recreate();
	}

	@Override
	protected void onDestroy() {
		Logger.log("enter");
		loadingDialog.destroy();
		model.getBookList().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The book comes from the row's tag rather than the position, so a row without a Book tag
		// does nothing.
		Object item = view.getTag();
		if (item instanceof Book) {
			ActivityBookInfo.openBook(this, (Book) item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
