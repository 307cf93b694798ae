/*
 * Lists the books of one catalog category, picked by the index that the rank screen passes in.
 * Three tabs (hot, finished, new) swap which BookList the single adapter shows, and each list has
 * its own listener object, created with this activity. onLoadFinished and updateFooter keep the
 * footer in step with the list that is shown. If the category cannot be found, the activity
 * finishes before any views or listeners are set up, which is why onDestroy null-checks its
 * fields.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.cydevex.ui.widget.LoadingDialog;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.booklist.BookList;
import com.selsaria.book.noverls.model.catalog.CategoryData;

public class ActivityClassifyBooks extends Activity implements OnClickListener,
OnItemClickListener, OnCheckedChangeListener{
	private RadioButton finishedRadio;
	private RadioButton hotRadio;
	private RadioButton newRadio;
	private RadioGroup tabGroup;
	private CategoryData category;
	private BookListListener hotListener;
	private BookListListener newListener;
	private BookListListener finishedListener;
	private BookListAdapter bookAdapter;
	private ListView bookList;
	private LoadMoreFooter footer;
	private LoadingDialog progressDialog;
	private void findViews(){
		tabGroup = (RadioGroup)findViewById(R.id.rgClassifyTab);
		bookList = (ListView)findViewById(R.id.listBooks);
		hotRadio = (RadioButton)findViewById(R.id.bnHotBooks);
		finishedRadio = (RadioButton)findViewById(R.id.bnFinishedBooks);
		newRadio = (RadioButton)findViewById(R.id.bnNewBooks);
	}
	/**
	 * Does not check which list finished. On success, the adapter is notified and the footer
	 * re-evaluated. On failure, only an empty list gets a retry footer; a list that already has
	 * rows keeps them and leaves its footer as it was.
	 */
	final void onLoadFinished(boolean seccess){
		progressDialog.hideLoading();
		if(seccess){
			bookAdapter.notifyDataSetChanged();
			updateFooter();
		}
		else{
			if(bookAdapter.isEmpty()){
				footer.setBnText("重试");
				footer.show();
			}
		}
	}
	private void setupView(){
		// The footer is added before setAdapter, and the hot list is shown first, matching the
		// initially checked tab.
		footer = new LoadMoreFooter(this, bookList);
		bookList.addFooterView(footer);
		TextView textHeader = ((TextView)findViewById(R.id.textHeader));
		textHeader.setText(category.getName());
		bookAdapter = new BookListAdapter(this, category.getHotList());
		bookList.setAdapter(bookAdapter);
		updateFooter();
	}
	private void bindListeners(){
		findViewById(R.id.bnBack).setOnClickListener(this);
		bookList.setOnItemClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		hotListener = new HotListener(this);
		category.getHotList().registerListener(hotListener);
		finishedListener = new FinishedListener(this);
		category.getFinishedList().registerListener(finishedListener);
		newListener = new NewListener(this);
		category.getNewList().registerListener(newListener);
		footer.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
	}
	/**
	 * Also resets the label, so a retry button goes back to load-more once its list has more
	 * pages.
	 */
	private void updateFooter(){
		if(bookAdapter.getBookList().hasMore()){
			footer.setBnText("加载更多");
			footer.show();
		}
		else{
			footer.hide();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		BookList list = null;
		switch(checkedId){
		case R.id.bnHotBooks:
			list = category.getHotList();
			break;
		case R.id.bnFinishedBooks:
			list = category.getFinishedList();
			break;
		case R.id.bnNewBooks:
			list = category.getNewList();
			break;
		}
		// The adapter is switched first, so the isEmpty check below reflects the newly selected
		// list.
		bookAdapter.setBookList(list);
		// A list that still needs loading hides its footer and refreshes. The dialog appears only
		// when there are no cached rows to show meanwhile.
		if(list.needsLoad()){
			footer.hide();
			if(bookAdapter.isEmpty()){
				progressDialog.showLoading("数据加载中");
			}
			list.refresh();
		}
		else{
			updateFooter();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bnBack:
			finish();
			break;
		case R.id.bnListfooterBn:
			// The same button serves as both load-more and retry, and both call loadMore on the
			// list the adapter currently shows.
			progressDialog.showLoading("数据加载中");
			bookAdapter.getBookList().loadMore();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_books);
		progressDialog = new LoadingDialog(this);
		// -1 is the value used when the extra is missing. When getCategory returns null, the
		// activity finishes at once.
		int index = getIntent().getIntExtra("category_index", -1);
		category = Reader.getAppCallback().getBookCatalog().getCategories().getCategory(index);
		if(category == null){
			finish();
			return;
		}
		findViews();
		setupView();
		bindListeners();
		if(category.getHotList().needsLoad()){
			if(bookAdapter.isEmpty()){
				progressDialog.showLoading("数据加载中");
			}
			// Only the hot list is loaded up front. The other two load when their tab is first
			// selected.
			category.getHotList().refresh();
		}
	}
	@Override
	protected void onDestroy(){
		if(progressDialog != null){
			progressDialog.destroy();
		}
		if(bookAdapter != null){
			bookAdapter.release();
		}
		if(category != null){
			category.getHotList().unregisterListener(hotListener);
			category.getFinishedList().unregisterListener(finishedListener);
			category.getNewList().unregisterListener(newListener);
		}
		super.onDestroy();
	}
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id
	) {
		// The footer row carries no Book tag, so clicks on it are ignored.
		if(view == footer){
			return;
		}
		Book book = (Book)view.getTag();
		ActivityBookInfo.openBook(this, book);
	}
}
