/*
 * Shows a four-tab catalog screen (hot list, categories, rank lists, recommendations) backed by
 * the shared BookCatalog taken from Reader's app callback. onCreate runs findViews, setupAdapters
 * and bindListeners in that order, because each step uses views or footers created by the step
 * before it; it then refreshes the hot list if it needs loading. Loads start from a footer button
 * or from opening the recommend tab, and their results come back through onLoadFinished and
 * onDataChanged, which notify the adapters and show or hide the load-more footers. The activity
 * registers itself with the book fetcher and with both book lists, and onDestroy unregisters it
 * from all three. Back presses go to the banner first and are otherwise passed to the parent
 * activity.
 */
package com.selsaria.book.noverls;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.cydevex.ui.widget.LoadingDialog;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.BookListListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.network.BookCatalog;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.selsaria.book.noverls.ui.ad.AdBanner;
import com.selsaria.book.noverls.ui.statistics.BookStatistics;
import com.umeng.analytics.MobclickAgent;

public class ActivityBookRank extends BaseActivity implements OnClickListener, OnTouchListener, OnScrollListener,
		OnItemClickListener, OnCheckedChangeListener, AvatarLoadListener, BookListListener{
	private RankAdapter rankAdapter;
	private BookListAdapter recommendAdapter;
	private ClassifyAdapter classifyAdapter;
	private BookListAdapter hotRankAdapter;
	private RadioGroup tabGroup;
	private BookCatalog bookData;
	private ListView classifyList;
	private ListView hotRankList;
	private ListView rankList;
	private LoadMoreFooter recommendFooter;
	private ListView recommendList;
	private AdBanner banner;
	private LoadMoreFooter hotFooter;
	private TextView messageView;
	private LoadingDialog progressDialog;
	private View searchButton;

	/**
	 * Rows that are not a BookItemView, or that carry no tag, are ignored. Otherwise the click is
	 * recorded in BookStatistics under the book id before the book page opens.
	 */
	private void onRecommendItemClick(
			View parent,
			int position,
			long id){
		if(parent instanceof BookItemView && parent.getTag() != null){
			BookStatistics.getInstance().recordClick(((Book)parent.getTag()).getId());
			ActivityBookInfo.openBook(
					this,
					(Book)parent.getTag()
					);
		}
	}
	/**
	 * Must run before setupAdapters, which fills these lists and uses messageView through
	 * refreshMessageCount.
	 */
	private void findViews(){
		messageView = (TextView)findViewById(R.id.messageCount);
		tabGroup =  (RadioGroup)findViewById(R.id.radioGroupBookRankTab);
		hotRankList = (ListView)findViewById(R.id.listHotRank);
		classifyList = (ListView)findViewById(R.id.listBooksClassify);
		rankList = (ListView)findViewById(R.id.listRanks);
		recommendList = (ListView)findViewById(R.id.listTuijian);
		searchButton = findViewById(R.id.bnSearch);
	}
	/**
	 * Does the same type and tag checks as the recommend click but records no click statistic.
	 */
	private void onHotItemClick(View parent, int position, long id){
		if(!(parent instanceof BookItemView)){
			return;
		}
		if(null == parent.getTag()){
			return;
		}
		ActivityBookInfo.openBook(this, (Book)parent.getTag());
	}
	/**
	 * Header and footer views are added before setAdapter, which ListView required on older
	 * platform versions. The footers are also created here, so bindListeners must run after this
	 * method.
	 */
	private void setupAdapters(){
		refreshMessageCount();
		//广告
		banner = new AdBanner(AdPosition.kPaiHang, this);
		banner.setActivity(this);

		hotFooter = new LoadMoreFooter(this, hotRankList);

		//热读排行
		hotRankList.addHeaderView(banner, null, true);
		hotRankList.addFooterView(hotFooter);

		//推荐
		recommendFooter = new LoadMoreFooter(this, recommendList);
		recommendList.addFooterView(recommendFooter);

		// The starting footer state comes from the cached list. onLoadFinished re-evaluates it
		// after every successful load.
		if(bookData.getHotList().hasMore())
			hotFooter.show();
		else
			hotFooter.hide();

		if(bookData.getRecommendList().hasMore())
			recommendFooter.show();
		else
			recommendFooter.hide();

		recommendAdapter = new BookListAdapter(this, bookData.getRecommendList());
		recommendList.setAdapter(recommendAdapter);

		hotRankAdapter = new BookListAdapter(this, bookData.getHotList());
		hotRankList.setAdapter(hotRankAdapter);

		classifyAdapter = new ClassifyAdapter(this, bookData.getCategories());
		classifyList.setAdapter(classifyAdapter);

		rankAdapter = new RankAdapter(this, bookData.getRanks());
		rankList.setAdapter(rankAdapter);
	}
	private void onClassifyItemClick(
			View parent,
			int position,
			long id
	){
		Intent intent = new Intent(this, ActivityClassifyBooks.class);
		// The tapped row position is used as the category index. The classify list has no header,
		// so positions line up with categories, and ActivityClassifyBooks reads this extra with a
		// default of -1.
		intent.putExtra("category_index", position);
		startActivity(intent);
	}
	private void bindListeners(){
		// Paired with removeListener in onDestroy. Without the removal, the fetcher would keep
		// calling back into a destroyed activity.
		Reader.getInstance().getBookFetcher().addListener(this);
		findViewById(R.id.imaPersonal).setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		hotRankList.setOnItemClickListener(this);
		classifyList.setOnItemClickListener(this);
		rankList.setOnItemClickListener(this);
		recommendList.setOnItemClickListener(this);

		// Both footer buttons share the id bnListfooterBn, so onClick cannot tell them apart, and
		// loadCurrentTab picks the list from the checked tab instead.
		hotFooter.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		recommendFooter.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		bookData.getHotList().registerListener(this);
		bookData.getRecommendList().registerListener(this);
		// Both scroll listeners drive the banner's auto-turn through onScroll.
		hotRankList.setOnScrollListener(this);
		recommendList.setOnScrollListener(this);
		findViewById(R.id.bnComment).setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	private void onRankItemClick(
			View parent,
			int position,
			long id
	){
		Intent intent = new Intent(this, ActivityRankBooks.class);
		// As with categories, the row position is passed as the rank list index, because the rank
		// list has no header.
		intent.putExtra("rank_list_index", position);
		startActivity(intent);
	}
	/**
	 * A null count hides the badge. INVISIBLE rather than GONE keeps its space in the layout, so
	 * the toolbar does not shift.
	 */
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
	/**
	 * Loads the recommend list only the first time its tab is opened with no rows. Later tab
	 * switches reuse the rows already fetched.
	 */
	private void loadRecommendIfEmpty(){
		if(recommendAdapter.isEmpty()){
			progressDialog.showLoading("数据加载中");
			bookData.getRecommendList().refresh();
		}
	}
	/**
	 * Only the hot and recommend tabs have footers, so these are the only two lists that load
	 * further pages here.
	 */
	private void loadCurrentTab(){
		progressDialog.showLoading("数据加载中");
		if(R.id.bnTabHotRank == tabGroup.getCheckedRadioButtonId()){
			bookData.getHotList().loadMore();
		}
		else if(R.id.bnTabTuiJian == tabGroup.getCheckedRadioButtonId()){
			bookData.getRecommendList().loadMore();
		}
	}
	/**
	 * Called by the book lists registered in bindListeners.
	 */
	@Override
	public void onDataChanged() {
		hotRankAdapter.notifyDataSetChanged();
	}
	@Override
	public void onMessageUpdated(boolean succ, String message) {
		if(succ){
			refreshMessageCount();
		}
	}
	/**
	 * The dialog is hidden whatever the outcome. On success, each footer's label is reset, which
	 * also undoes an earlier retry label. On failure, only an empty hot list turns its footer into
	 * a retry button; pressing it calls loadMore through loadCurrentTab.
	 */
	@Override
	public void onLoadFinished(boolean more, boolean succ) {
		progressDialog.hideLoading();
		if(succ){
			// The finished list is not known here and the tab may have changed since the load
			// began, so both lists are refreshed.
			{
				recommendAdapter.notifyDataSetChanged();
				recommendFooter.setBnText("加载更多");
				if(bookData.getRecommendList().hasMore())
					recommendFooter.show();
				else
					recommendFooter.hide();
			}
			{
				hotRankAdapter.notifyDataSetChanged();
				hotFooter.setBnText("加载更多");
				if(bookData.getHotList().hasMore())
					hotFooter.show();
				else
					hotFooter.hide();
			}
		}
		else{
			if(hotRankAdapter.isEmpty()){
				hotFooter.setBnText("重试");
				hotFooter.show();
			}
		}
	}
	/**
	 * handleBack reports whether the banner consumed the key. If it did not, the press is
	 * forwarded to getParent(), which is non-null only when this activity is embedded in a parent
	 * activity.
	 */
	@Override
	public void onBackPressed(){
		if(!banner.handleBack()){
			getParent().onBackPressed();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
		case R.id.bnTabHotRank:
			rankList.setVisibility(View.GONE);
			classifyList.setVisibility(View.GONE);
			hotRankList.setVisibility(View.VISIBLE);
			recommendList.setVisibility(View.GONE);
			break;
		case R.id.bnTabClassify:
			hotRankList.setVisibility(View.GONE);
			rankList.setVisibility(View.GONE);
			classifyList.setVisibility(View.VISIBLE);
			recommendList.setVisibility(View.GONE);
			break;
		case R.id.bnTabRanks:
			hotRankList.setVisibility(View.GONE);
			classifyList.setVisibility(View.GONE);
			rankList.setVisibility(View.VISIBLE);
			recommendList.setVisibility(View.GONE);
			break;
		case R.id.bnTabTuiJian:
			hotRankList.setVisibility(View.GONE);
			classifyList.setVisibility(View.GONE);
			rankList.setVisibility(View.GONE);
			recommendList.setVisibility(View.VISIBLE);
			loadRecommendIfEmpty();
			break;
		}		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bnComment:
			ActivityAdAppList.start(this);
			break;
		case R.id.imaPersonal:
			ActivityPersonalCenter.launch(this);
			break;
		case R.id.bnSearch:
			startActivity(new Intent(this, ActivityBookSearcher.class));
			break;
		// Reached from either footer button; see the note in bindListeners.
		case R.id.bnListfooterBn:
			loadCurrentTab();
			break;
		}		
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_rank);

		progressDialog = new LoadingDialog(this);
		bookData = Reader.getAppCallback().getBookCatalog();
		findViews();
		setupAdapters();
		bindListeners();
		// The dialog appears only when there is nothing to show. If cached rows exist, they stay
		// usable while the refresh runs in the background.
		if(bookData.getHotList().needsLoad()){
			if(hotRankAdapter.isEmpty())
				progressDialog.showLoading("数据加载中");
			bookData.getHotList().refresh();
		}
	}
	/**
	 * Undoes each registration from bindListeners and releases the dialog and banner before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy(){
		Reader.getInstance().getBookFetcher().removeListener(this);
		bookData.getHotList().unregisterListener(this);
		bookData.getRecommendList().unregisterListener(this);
		progressDialog.destroy();
		banner.release();
		super.onDestroy();
	}
	/**
	 * All four lists share this listener, so the list that fired is matched by identity to pick
	 * the handler.
	 */
	@Override
	public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id
	) {
		if(parent.equals(hotRankList)){
			onHotItemClick(view, position, id);
		}
		else if(parent.equals(rankList)){
			onRankItemClick(view, position, id);
		}
		else if(parent.equals(classifyList)){
			onClassifyItemClick(view, position, id);
		}
		else if(parent.equals(recommendList)){
			onRecommendItemClick(view, position, id);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false never consumes the event, so normal touch handling continues.
		return false;
	}
	/**
	 * Stops the banner rotating while the screen is hidden. MobclickAgent.onPause pairs with
	 * onResume to close the analytics session.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		banner.setAutoTurn(false);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		Reader.getAppCallback().reportActive();
		banner.setAutoTurn(true);
	}

	/**
	 * Auto-turn runs only while position 0 is the first visible row, which in the hot list is the
	 * banner header. For example, scrolling the hot list so that firstVisibleItem is 3 stops the
	 * rotation, and scrolling back to 0 restarts it.
	 */
	@Override
	public void onScroll(
			AbsListView view, 
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount
	){
		if(firstVisibleItem == 0){
			banner.setAutoTurn(true);
		}
		else{
			banner.setAutoTurn(false);
		}
	}
	/**
	 * Scroll state is not used; only the first visible position matters.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){

	}
}
