/*
 * Implements a book search screen on top of the shared SearchManager. Until a search runs, the
 * screen shows a hot-keyword list. Tapping a keyword fills the input and calls submitSearch, which
 * asks the result list for suggestions; non-empty answers in onSearchResult are stored in
 * searchResults and shown in an overlay list. The search button instead runs searchBooks, which
 * sets the manager's keyword and refreshes its result list; onLoadFinished then reveals the paged
 * result list and its load-more footer. The activity registers itself with the book fetcher, the
 * manager and the result list in bindListeners, and detaches from them in onDestroy.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.ui.widget.LoadingDialog;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.SearchListener;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.reporting.SearchManager;
import com.selsaria.book.noverls.model.reporting.SearchResultListener;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityBookSearcher extends Activity  implements OnClickListener,
OnItemClickListener, OnTouchListener, AvatarLoadListener, BookListListener,
SearchListener, SearchResultListener{
	private HotKeyAdapter hotKeyAdapter;
	private SearchResultAdapter resultAdapter;
	private ListView keyList;
	private ListView resultList;
	EditText searchInput;
	View clearButton;
	LoadingDialog progressDialog;
	//显示搜索结果总数的View
	TextView resultCountView;
	View notFoundView;
	/**
	 * Replaced as a whole by each non-empty onSearchResult. Nothing in this class clears it.
	 */
	ArrayList searchResults = new ArrayList();
	private LoadMoreFooter resultFooter;
	SearchManager searchManager;
	List hotKeys;
	/**
	 * Set true when the footer starts a page load and cleared in onLoadFinished.
	 */
	boolean searching = false;
	private ListView searcherList;
	private View searcherListView;
	private SearchOverlayAdapter searcherAdapter;
	private TextView messageView;
	private View backButton;
	/**
	 * Built with this activity at field initialisation. It is attached to searchInput in
	 * bindListeners.
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * Hiding the hot-key list is what later lets onLoadFinished reveal the result list. The
	 * keyword is set before refresh, so that the refresh fetches results for the new keyword
	 * rather than the previous one.
	 */
	final void searchBooks(final String bookName){
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE
		);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(
				searchInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS
		);
		//隐藏 热搜列表
		keyList.setVisibility(View.GONE);
		progressDialog.showLoading("搜索中");
		searchManager.setKeyword(bookName);
		searchManager.getResultList().refresh();
	}
	private void findViews(){
		messageView = (TextView)findViewById(R.id.messageCount);
		keyList = (ListView)findViewById(R.id.listSearchKeys);
		resultList = (ListView)findViewById(R.id.listSearchResult);
		searchInput = (EditText)findViewById(R.id.editSearchKey);
		clearButton = findViewById(R.id.bnClearEdit);
		resultCountView = (TextView)findViewById(R.id.textSearchResultCount);
		notFoundView = findViewById(R.id.notFoundBook);
		// Unlike the other click listeners, this one is attached here rather than in
		// bindListeners.
		findViewById(R.id.bnComment).setOnClickListener(this);
		searcherList = (ListView)findViewById(R.id.searcherList);
		searcherListView = findViewById(R.id.searcherListView);
		backButton = findViewById(R.id.bnBack);
	}
	/**
	 * The result footer starts hidden and is only shown once onLoadFinished sees that more pages
	 * exist. refreshMessageCount needs messageView, so findViews must run first.
	 */
	private void setupAdapters(){
		refreshMessageCount();
		resultFooter = new LoadMoreFooter(this, resultList);
		resultList.addFooterView(resultFooter);
		resultFooter.hide();
		resultAdapter = new SearchResultAdapter(this, searchManager.getResultList());
		resultList.setAdapter(resultAdapter);
		hotKeyAdapter = new HotKeyAdapter(this);
		keyList.setAdapter(hotKeyAdapter);
		searcherAdapter = new SearchOverlayAdapter(this);
		searcherList.setAdapter(searcherAdapter);
	}
	private void bindListeners(){
		Reader.getInstance().getBookFetcher().addListener(this);
		findViewById(R.id.imaPersonal).setOnClickListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.bnSearch).setOnClickListener(this);
		//搜索结果
		resultFooter.findViewById(R.id.bnListfooterBn).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				progressDialog.showLoading("数据加载中");
				searching = true;
				searchManager.getResultList().loadMore();
			}
		});
		searchManager.setResultListener(this);
		resultList.setOnItemClickListener(this);
		searchManager.getResultList().registerListener(this);
		notFoundView.setOnClickListener(this);
		// Hot-key adapter items must be Strings for this cast. The caret is moved to the end of
		// the copied key, and then the suggestion lookup runs exactly as it would for typed text.
		keyList.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(
					AdapterView<?> parent, 
					View view,
					int position,
					long id
			){
				String key = (String)parent.getAdapter().getItem(position);

				searchInput.setText(key);
				searchInput.setSelection(key.length());
				submitSearch();
			}
		});
		// Overlay rows map directly to searcherAdapter items, because the overlay list has no
		// header or footer.
		searcherList.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,
					View view,
					int position,
					long id
			){
				ActivityBookInfo.openBook(
						ActivityBookSearcher.this,
						(Book)searcherAdapter.getItem(position)
				);
			}
		});

		searchInput.addTextChangedListener(textWatcher);
		// Touching the dimmed area around the overlay closes it; see onTouch.
		searcherListView.setOnTouchListener(this);
		backButton.setOnClickListener(this);
	}
	/**
	 * Whitespace-only input trims to empty and does nothing. Otherwise suggestions are requested,
	 * with this activity passed as the callback.
	 */
	final void submitSearch() {
		String text = searchInput.getText().toString().trim();
		if(!TextUtils.isEmpty(text)){
			searchManager.getResultList().fetchSuggestions(text, this);
		}
	}
	private void refreshMessageCount(){
		if(Reader.getInstance().getBookFetcher().getMessageCount() != null){
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(Reader.getInstance().getBookFetcher().getMessageCount());
		}
		else{
			messageView.setVisibility(View.INVISIBLE);
			messageView.setText("");
		}
	}
	//显示热搜
	final void showHotSearch(){
		if(hotKeyAdapter.isEmpty()){
			resultCountView.setVisibility(View.GONE);
		}
		else{
			resultCountView.setText("今日热搜榜");
			resultCountView.setVisibility(View.VISIBLE);
		}
		resultList.setVisibility(View.GONE);
		keyList.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty input shows a toast and starts nothing. After a search starts, the not-found row is
	 * shown straight away; tapping it opens openApplyInclude.
	 */
	private void triggerSearch(){
		String text = searchInput.getText().toString().trim();
		if(TextUtils.isEmpty(text)){
			Toast.makeText(this, "请输入书名或作者名", Toast.LENGTH_SHORT).show();
			return;
		}
		searchBooks(text);

		resultCountView.setVisibility(View.GONE);
		notFoundView.setVisibility(View.VISIBLE);
	}
	/**
	 * Passes the raw, untrimmed input text as the book name.
	 */
	private void openApplyInclude(){
		Intent intent = new Intent(this, ActivityApplyInclude.class);
		intent.putExtra(
				ActivityApplyInclude.EXTRA_NAME,
				searchInput.getText().toString()
		);
		startActivity(intent);
	}
	/**
	 * Called by the result list. An empty visible result list also hides the count line.
	 */
	@Override
	public void onDataChanged() {
		resultAdapter.notifyDataSetChanged();
		if(
				resultList.getVisibility() == View.VISIBLE &&
				resultAdapter.isEmpty()
		){
			resultCountView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onMessageUpdated(boolean succ, String message){
		if(succ){
			refreshMessageCount();
		}
	}
	// SearchResultListener
	@Override
	public void onSearchResult(
			boolean succ,
			String errorMessage,
			ArrayList results
	){
		if(results.size() == 0){
			return;
		}
		searchResults = results;
		showSearchResults();
		searcherAdapter.notifyDataSetChanged();
	}
	@Override
	public void onLoadFinished(boolean more, boolean succ){
		progressDialog.hideLoading();
		searching = false;
		if(succ){
			// If the hot-key list was brought back, for instance by the clear button while a load
			// was running, the results stay hidden.
			if(keyList.getVisibility() != View.VISIBLE){
				resultList.setVisibility(View.VISIBLE);
			}
			resultAdapter.notifyDataSetChanged();
			// 从头加载
			if(!more){
				// Jumps back to the first row, so a new keyword does not keep the scroll position
				// of the old results.
				resultList.setSelection(0);
			}
			if(searchManager.getResultList().hasMore()){
				resultFooter.show();
			}
			else{
				resultFooter.hide();
			}
		}
		else{
			// On failure, the count line is hidden and the not-found row offered instead.
			resultCountView.setVisibility(View.GONE);
			notFoundView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onKeysChanged() {
		hotKeyAdapter.notifyDataSetChanged();
		if(keyList.getVisibility() == View.VISIBLE){
			showHotSearch();
		}
	}
	@Override
	public void onBackPressed(){
		if(searcherListView.getVisibility() == View.VISIBLE){
			hideSearchResults();
		}
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bnBack:
			finish();
			break;
		case R.id.bnComment:
			ActivityAdAppList.start(this);
			break;
		case R.id.imaPersonal:
			ActivityPersonalCenter.launch(this);
			break;
		case R.id.notFoundBook:
			openApplyInclude();
			break;
		case R.id.bnSearch:
			// The search starts before the overlay closes, so suggestions give way to the full
			// result list.
			triggerSearch();
			hideSearchResults();
			break;
		// Resets to the hot-search state and clears the result list. showHotSearch runs after the
		// count view is made visible, so it hides the count again when there are no hot keys.
		case R.id.bnClearEdit:
			searchInput.setText("");
			clearButton.setVisibility(View.GONE);
			resultCountView.setVisibility(View.VISIBLE);
			showHotSearch();
			searchManager.getResultList().clear();
			notFoundView.setVisibility(View.GONE);
			if(searcherListView.getVisibility() == View.VISIBLE){
				hideSearchResults();
			}
			break;
		}
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_searcher);

		// searchManager must be set before setupAdapters, which binds the adapter to its result
		// list.
		searchManager = Reader.getAppCallback().getSearchManager();
		progressDialog = new LoadingDialog(this);
		hotKeys = searchManager.getHotKeys();
		findViews();
		setupAdapters();
		bindListeners();
		showHotSearch();
	}
	/**
	 * Detaches from the fetcher and the manager and releases the result adapter. The result-list
	 * listener is removed after the superclass teardown.
	 */
	@Override
	protected void onDestroy(){
		Reader.getInstance().getBookFetcher().removeListener(this);
		searchManager.setResultListener((SearchResultListener)null);
		resultAdapter.release();
		super.onDestroy();
		searchManager.getResultList().unregisterListener(this);
	}
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id
	) {
		// The footer row carries no Book, so it is skipped. Every other row's tag is cast to Book.
		if(view == resultFooter){
			return;
		}
		ActivityBookInfo.openBook(this, (Book)view.getTag());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a touch on the overlay's own view is consumed; any other view keeps its normal
		// handling.
		boolean ret = false;
		//触摸浮层时隐藏浮层并消费事件
		if(v == searcherListView){
			hideSearchResults();
			ret = true;
		}
		return ret;
	}

	final void hideSearchResults(){
		searcherListView.setVisibility(View.GONE);
	}
	private void showSearchResults(){
		// The visibility check avoids setting VISIBLE again when the overlay is already shown.
		if(searcherListView.getVisibility() != View.VISIBLE){
			searcherListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The overlay is always closed when the screen leaves the foreground.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		hideSearchResults();
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Reader.getAppCallback().reportActive();
		// When no hot keys are loaded yet, asks the manager again. The return value is not used
		// here; onKeysChanged is what refreshes the hot-key adapter.
		if(hotKeyAdapter.isEmpty()) {
			searchManager.getHotKeys();
		}
	}
}
