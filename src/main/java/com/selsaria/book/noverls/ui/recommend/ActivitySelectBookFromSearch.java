/*
 * Lets the user search books by keyword, then pick a result and type a reason in an overlay
 * dialog, which adds that book with the reason to the Recommend given to start. The Recommend
 * reaches the new activity through a static field that start sets and onCreate copies. Results
 * live in the search manager's own result list: the activity listens to it from onCreate to
 * onDestroy, and each callback refreshes the adapter. Confirming a book sets RESULT_OK without
 * closing the screen, so several books can be added in one visit.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;

import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.BookListAdapter;
import com.selsaria.book.noverls.OnEditCancelListener;
import com.selsaria.book.noverls.OnEditConfirmListener;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.reporting.SearchManager;
import com.selsaria.book.noverls.model.user.Recommend;

/**
 * Finds a book by search and adds it, with a reason, to the book list being edited.
 */
public class ActivitySelectBookFromSearch extends Activity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, BookListListener, OnEditCancelListener, OnEditConfirmListener {

	/**
	 * The Intent carries no extras, so this field is the only way the list reaches onCreate; start
	 * must set it before launching.
	 */
	private static Recommend targetRecommend;

	public static void start(Activity activity, Recommend recommend, int requestCode) {
		// Set before startActivityForResult, because onCreate runs later and reads it.
		targetRecommend = recommend;
		activity.startActivityForResult(new Intent(activity, ActivitySelectBookFromSearch.class), requestCode);
	}

	private Recommend recommend;
	private SearchManager search;
	private EditText keywordEdit;
	private BookListAdapter adapter;
	private Book selectedBook;
	private AlertDialog2 editDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book_from_search);
		recommend = targetRecommend;
		search = Reader.getAppCallback().getSearchManager();
		keywordEdit = (EditText) findViewById(R.id.editKeyword);
		ListView list = (ListView) findViewById(R.id.listBooks);
		// The adapter wraps the manager's result list itself, so a refresh changes the rows
		// without copying and only needs notifyDataSetChanged.
		adapter = new BookListAdapter(this, search.getResultList());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.bnSearch).setOnClickListener(this);
		findViewById(R.id.bnBack).setOnClickListener(this);
		// Paired with the unregister in onDestroy, so the shared result list stops calling back
		// into this activity once it is gone.
		search.getResultList().registerListener(this);
	}

	@Override
	protected void onDestroy() {
		search.getResultList().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnBack) {
			finish();
		} else if (v.getId() == R.id.bnSearch) {
			// The keyword is trimmed, so input of only spaces counts as empty and starts no
			// search.
			String keyword = keywordEdit.getText().toString().trim();
			if (keyword.length() == 0) {
				// Asks for a book name or author.
				Toast.makeText(this, "请输入书名或作者", Toast.LENGTH_SHORT).show();
				return;
			}
			KeyboardUtil.hideSoftInput(this);
			search.setKeyword(keyword);
			// Reloads the result list for the new keyword; rows arrive through onDataChanged and
			// the end through onLoadFinished.
			search.getResultList().refresh();
		}
	}

	@Override
	public void onDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(boolean more, boolean succ) {
		adapter.notifyDataSetChanged();
		// A failure toast comes first; the "nothing found" toast shows only when the load
		// succeeded with zero results.
		if (!succ) {
			Toast.makeText(this, "搜索失败", Toast.LENGTH_SHORT).show();
		} else if (search.getResultList().getCount() == 0) {
			Toast.makeText(this, "没有找到相关的书", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same result list the adapter shows, so it picks the tapped
		// book.
		selectedBook = search.getResultList().get(position);
		// Titled with the book's name, hinting for a recommendation, with cancel on the left and
		// confirm on the right.
		editDialog = new AlertDialog2(this, selectedBook.getName(), "请输入推荐语", "取消", "确定");
		editDialog.setOnTouchListener(this);
		// The casts choose which listener type each setter receives.
		editDialog.setOnLeftClickListener((OnEditCancelListener) this);
		editDialog.setOnRightClickListener((OnEditConfirmListener) this);
		((FrameLayout) findViewById(R.id.rootView)).addView(editDialog, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		editDialog.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes touches only when they land on the overlay dialog, so they do not pass through
		// to the list beneath it.
		return v == editDialog;
	}

	@Override
	public void onEditLeftClick(View view) {
		// Cancel only hides the dialog; nothing is added.
		editDialog.setVisibility(View.GONE);
	}

	@Override
	public void onEditRightClick(View view) {
		KeyboardUtil.hideSoftInput(this);
		// The reason is the trimmed dialog text and may be empty.
		recommend.addBook(selectedBook, editDialog.editText.getText().toString().trim());
		Toast.makeText(this, selectedBook.getName() + "已添加", Toast.LENGTH_SHORT).show();
		editDialog.setVisibility(View.GONE);
		// The result is set but the activity stays open; the caller receives OK when the user
		// leaves.
		setResult(RESULT_OK);
	}
}
