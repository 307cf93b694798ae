/*
 * Shows one ranking list of books, chosen by an index from the launch intent or from saved state,
 * with a load-more footer. onCreate fetches the list and its title from the app catalog, wires the
 * adapter, footer and listeners, and refreshes when the list needs loading. Each load, whether
 * from refresh or from the footer's loadMore, reports back through onLoadFinished, which hides the
 * loading view and updates the rows and footer.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.ui.widget.LoadingView;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.booklist.BookList;

public class ActivityRankBooks extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,BookListListener {
	private BookList rankList;	//榜书列表
	private int rankIndex; //获取榜单类型，查询榜单所用参数
	private ListView bookList;  //书单的布局
	private BookListAdapter adapter;
	private LoadMoreFooter footer;
	private LoadingView loadingDialog;
	private String title;
	
	/**
	 * Shows the footer as a load-more button while the list reports more pages, and hides it
	 * otherwise.
	 */
	private void updateFooter() {
		if(rankList.hasMore()) {
			footer.setBnText("加载更多");
			footer.show();
		} else {
			footer.hide();
		}
	}
	
	private void findViews() {
		bookList = (ListView) findViewById(R.id.listBooks);
	}
	
	private void setupAdapter() {
		// The footer is added before setAdapter because older ListView versions reject footers
		// added afterwards; it stays hidden until updateFooter decides.
		footer = new LoadMoreFooter(this,bookList);
		bookList.addFooterView(footer);
		footer.hide();
		adapter = new BookListAdapter(this,rankList);
		bookList.setAdapter(adapter);
		//name current list
		((TextView)findViewById(R.id.textHeader)).setText(title);
	}
	
	private void setupListeners() {
		findViewById(R.id.bnBack).setOnClickListener(this);
		bookList.setOnItemClickListener(this);
		
		rankList.registerListener(this);
		footer.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
	}
	
	@Override
	public void onDataChanged() {
		//do nothing
	}
	
	@Override
	public void onLoadFinished(boolean success, boolean newItemAdded) {
		loadingDialog.hide();
		if(newItemAdded) {
			adapter.notifyDataSetChanged();
			updateFooter();
		} else {
			// With no new rows on an empty list, the footer becomes a retry button that calls
			// loadMore again; a non-empty list keeps its current footer.
			if(adapter.isEmpty()) {
				footer.setBnText("重试");
				footer.show();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.bnBack:
			this.finish();
			break;
		case R.id.bnListfooterBn:{
			loadingDialog.show("数据加载中");
			rankList.loadMore();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_books);
		loadingDialog = new LoadingView(this);
		rankIndex = getIntent().getIntExtra("rank_list_index", -1);
		// -1 marks a missing index, and only then is the saved value used, as after the activity
		// is recreated.
		if(-1 == rankIndex && null != savedInstanceState) {
			rankIndex = savedInstanceState.getInt("rank_list_index",-1);
		}
		rankList = Reader.getAppCallback().getBookCatalog().getRanks().getRankBookList(rankIndex);
		title = Reader.getAppCallback().getBookCatalog().getRanks().getRankTitle(rankIndex);
		// An unknown index closes the screen before any views or listeners exist, which is why
		// onDestroy checks each field for null.
		if(null == rankList) {
			finish();
		} else {
			findViews();
			setupAdapter();
			setupListeners();
			updateFooter();
			if(rankList.needsLoad()) {
				// The loading view appears only when no rows are shown yet; a list that already
				// has rows refreshes silently.
				if(adapter.isEmpty()) {
					loadingDialog.show("数据加载中", new LoadingCancelListener(this));
				}
				rankList.refresh();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if(null != rankList) {
			rankList.unregisterListener(this);
		}
		if(null != adapter) {
			adapter.release();
		}
		if(null != loadingDialog) {
			loadingDialog.release();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int pos, long id) {
		// Relies on each row view carrying its Book as its tag.
		Book book = (Book) view.getTag();
		ActivityBookInfo.openBook(this, book);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("rank_list_index", rankIndex);
	}
}
