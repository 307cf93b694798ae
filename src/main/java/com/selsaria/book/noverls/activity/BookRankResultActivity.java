/*
 * Lists the books of one rank chosen by the type extra, with the title extra as the heading.
 * onCreate binds results to a SearchResultAdapter, sets RankRefreshListener and starts a refresh
 * at once. loadData hands reader a ResultPageTask for the current page and picks the callback by
 * isPaged. searchPage maps the type to a BookCatcher rank query for that page.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.fennelin.FennelinRankType;
import com.melneza.bookcatch.mixed.MixedRankType;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.adapter.SearchResultAdapter;
import com.selsaria.book.noverls.view.EmptyPage;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The books of one rank, paged where the rank's source pages (pull to refresh, load more at the
 * end). Types 0 to 6 are the rank page's entries; 100 and up are the "more" ranks, by their order
 * in MixedRankType.
 */
public class BookRankResultActivity extends BaseActivity {

	/**
	 * Offset of the "more" ranks: type 100 is MixedRankType's first value, and 103 is its fourth.
	 */
	static final int MORE_RANKS = 100;

	PullToRefreshListView listView;
	List<SearchResult> results = new ArrayList<SearchResult>();
	SearchResultAdapter adapter;
	/**
	 * Pages count from 1.
	 */
	int page = 1;
	String lastGid;
	EmptyPage emptyView;
	int type;

	public static void start(Activity activity, int type, String title) {
		activity.startActivity(new Intent(activity, BookRankResultActivity.class).putExtra("type", type).putExtra("title", title));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_book_result);
		type = getIntent().getIntExtra("type", 0);
		((TextView) findViewById(R.id.result_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.result_back).setOnClickListener(new BackClickListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new SearchResultAdapter(this, results);
		listView.setAdapter(adapter);
		emptyView = new EmptyPage(this);
		listView.setOnRefreshListener(new RankRefreshListener(this));
		listView.setRefreshing();
	}

	void loadData() {
		// Paged ranks get RankNextPageCallback; whole ones get RankFirstPageCallback.
		reader.requestBooks(new ResultPageTask(this, page),
				isPaged() ? new RankNextPageCallback(this) : new RankFirstPageCallback(this));
	}

	/** The finished rank and the "more" ranks come whole, in one page. */
	boolean isPaged() {
		// Type 2 and every type from 100 up are whole. Types 0 to 6 other than 2 are paged,
		// including 3, which searchPage maps to an empty list.
		return type != 2 && type < MORE_RANKS;
	}

	/** Runs on the request's thread. */
	List<SearchResult> searchPage(int page) {
		switch (type) {
		case 0:
			return BookCatcher.fennelinRank(FennelinRankType.RSB, page);
		case 1:
			return BookCatcher.fennelinRank(FennelinRankType.CXB, page);
		case 2:
			// Ignores page, since this rank comes whole.
			return BookCatcher.mixedRank(MixedRankType.M_ZSWJB);
		case 4:
			return BookCatcher.fennelinRank(FennelinRankType.TJB, page);
		case 5:
			return BookCatcher.fennelinRank(FennelinRankType.XSB, page);
		case 6:
			return BookCatcher.fennelinRank(FennelinRankType.YPH, page);
		default:
			// Type minus 100 indexes MixedRankType.values(), so a type past its last value throws
			// ArrayIndexOutOfBoundsException. Type 3 and negative types get an empty list.
			return type >= MORE_RANKS ? BookCatcher.mixedRank(MixedRankType.values()[type - MORE_RANKS])
					: Collections.<SearchResult>emptyList();
		}
	}
}
