/*
 * Searches the book sources for a keyword that is typed in or passed by launch. onCreate wires the
 * list, the refresh listener and the go button. It then searches at once when the keyword extra is
 * not blank, showing a progress dialog only when show_loading asks for one. search trims the field
 * and stops an empty query before any request. Otherwise it hands reader a KeywordSearchTask for
 * the current page, and SearchPageCallback takes the reply. showTip shows a note that then fades.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.adapter.SearchResultAdapter;
import com.selsaria.book.noverls.view.EmptyPage;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the book sources by title or author; results are paged (pull to refresh, load more at
 * the end), and a tip tells how many the first page found.
 */
public class BookSearchActivity extends BaseActivity {

	View tipLayout;
	TextView tipText;
	int page = 1;
	EditText keywordEdit;
	PullToRefreshListView listView;
	List<SearchResult> results = new ArrayList<SearchResult>();
	SearchResultAdapter adapter;
	EmptyPage emptyView;

	/** showLoading: the first search shows a progress dialog. */
	public static void launch(Context context, String keyword, boolean showLoading) {
		Intent intent = new Intent(context, BookSearchActivity.class).putExtra("keyword", keyword)
				.putExtra("show_loading", showLoading);
		// Starting an activity from a context that is not an Activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK. From an Activity, the screen joins the caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_book_search);
		findViewById(R.id.book_search_back).setOnClickListener(new BackClickListener(this));
		keywordEdit = (EditText) findViewById(R.id.book_search_edit);
		tipLayout = findViewById(R.id.book_search_tip);
		tipText = (TextView) findViewById(R.id.book_search_tip_text);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new SearchResultAdapter(this, results);
		listView.setAdapter(adapter);
		emptyView = new EmptyPage(this);
		listView.setOnRefreshListener(new SearchRefreshListener(this));
		findViewById(R.id.book_search_go).setOnClickListener(new SearchGoListener(this));
		String keyword = getIntent().getStringExtra("keyword");
		// A null or blank keyword leaves the screen waiting for input. The field gets the
		// untrimmed text, and search does the trimming.
		if (keyword != null && keyword.trim().length() > 0) {
			keywordEdit.setText(keyword);
			search(getIntent().getBooleanExtra("show_loading", false));
		}
	}

	void search(boolean showLoading) {
		String keyword = keywordEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			// No request is sent, so no callback will end a pull-to-refresh that started this
			// call; it is ended here.
			listView.onRefreshComplete();
			showToast("请输入书名或作者");
			return;
		}
		if (showLoading) {
			dialog = ProgressDialog.show(this, null, "正在搜索...");
		}
		// Uses page as it stands at the time of the call.
		reader.requestBooks(new KeywordSearchTask(keyword, page), new SearchPageCallback(this));
	}

	void showTip(String tip) {
		tipText.setText(tip);
		tipLayout.setVisibility(View.VISIBLE);
		// The tip stays fully shown for 1.5 s, then fades to transparent over 0.5 s.
		// HideOnAnimationEndListener is told when it ends, 2 s after the start.
		Animation fade = new AlphaAnimation(1f, 0f);
		fade.setStartOffset(1500);
		fade.setDuration(500);
		fade.setAnimationListener(new HideOnAnimationEndListener(this));
		tipLayout.startAnimation(fade);
	}
}
