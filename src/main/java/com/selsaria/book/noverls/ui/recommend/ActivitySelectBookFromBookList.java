/*
 * Lets the user pick books from a list and add them, each with a reason, to a Recommend handed
 * over through the static targetRecommend field. ActivityRecommendInfo launches it with
 * startActivityForResult and submits the Recommend's pending changes when it returns. Tapping a
 * row opens that book's info page, and the search button passes the same Recommend on to the
 * search picker. The reason prompt is an overlay view: confirming adds selectedBook with the typed
 * reason and keeps the screen open for more picks.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;

import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.OnEditCancelListener;
import com.selsaria.book.noverls.OnEditConfirmListener;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.download.BookListItem;
import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.model.user.Recommend;

import java.util.ArrayList;

public class ActivitySelectBookFromBookList extends Activity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		OnEditCancelListener, OnEditConfirmListener {

	private ListView bookListView;
	private BookListAdapter adapter;
	Book selectedBook;
	Recommend recommend;
	BookManager bookManager;
	ArrayList books;
	private AlertDialog2 editDialog;

	private void initViews() {
		bookListView = (ListView) findViewById(R.id.listBooks);
		adapter = new BookListAdapter(this);
		bookListView.setAdapter(adapter);
		findViewById(R.id.bnSearch).setOnClickListener(this);
		findViewById(R.id.bnBack).setOnClickListener(this);
		bookListView.setOnItemClickListener(this);
	}

	/**
	 * Set by start() and read in onCreate, because the Recommend is shared by reference and not
	 * through the Intent.
	 */
	private static Recommend targetRecommend;

	public static final void start(Activity activity, Recommend recommend,
			int requestCode) {
		targetRecommend = recommend;
		Intent i = new Intent(activity, ActivitySelectBookFromBookList.class);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book_from_booklist);
		bookManager = Reader.getAppCallback().getBookManager();
		recommend = targetRecommend;
		initViews();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false, so touches on the edit overlay are not consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnSearch) {
			ActivitySelectBookFromSearch.start(this, recommend, 1);
		}
		if (v.getId() == R.id.bnBack) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row's tag is a BookListItem, which opens the book page by id and title.
		BookListItem b = (BookListItem) view.getTag();
		ActivityBookInfo.open(this, b.getId(), b.getTitle());
	}

	/**
	 * selectedBook must be set before this is called, because its name becomes the dialog title.
	 */
	final void showEditDialog() {
		String title = selectedBook.getName();
		editDialog = new AlertDialog2(this, title, "请输入推荐语", "取消", "确定");
		editDialog.setOnTouchListener(this);
		editDialog.setOnLeftClickListener(this);
		editDialog.setOnRightClickListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		((FrameLayout) findViewById(R.id.rootView)).addView(editDialog, params);
		editDialog.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEditLeftClick(View view) {
		// Cancel clears the typed reason before hiding the overlay.
		editDialog.editText.getText().clear();
		editDialog.setVisibility(View.GONE);
	}

	// dialog点击确定
	@Override
	public void onEditRightClick(View view) {
		KeyboardUtil.hideSoftInput(this);
		// The reason is trimmed, so "  good  " becomes "good". An empty reason is still accepted.
		String editWord = editDialog.editText.getText().toString().trim();
		recommend.addBook(selectedBook, editWord);
		adapter.notifyDataSetChanged();
		Toast.makeText(this, selectedBook.getName() + "已添加", Toast.LENGTH_SHORT)
				.show();
		editDialog.setVisibility(View.GONE);
	}

}
