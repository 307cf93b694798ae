/*
 * Drives the recommendation screen's four radio tabs from the shared RecommendRepository. The hot
 * and new tabs share one RefreshList and adapter, and the checked radio id decides which list the
 * adapter, footer, refresh and item lookups use. The tags tab shows buttons filled by a server
 * request, and the own tab shows counts of the own and collected lists. tabIndex decides only
 * which of the three areas is visible. Change listeners registered in bindListeners feed updates
 * back, and they are unregistered in onDestroy. Creating a list needs a login; otherwise an
 * overlay appears that the back key closes. Long-pressing a hot or new item opens a one-item
 * dialog for reporting it.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.ProgressHud;
import cn.cydevex.ui.widget.list.RefreshListener;
import cn.cydevex.ui.widget.list.RefreshHeaderView;
import cn.cydevex.ui.widget.list.RefreshList;

import com.selsaria.book.noverls.ActivityCollectRecommendlist;
import com.selsaria.book.noverls.ActivityMyRecommendlist;
import com.selsaria.book.noverls.ActivityTagRecommendList;
import com.selsaria.book.noverls.BaseActivity;
import com.selsaria.book.noverls.LoadMoreFooter;
import com.selsaria.book.noverls.OnButtonClickListener;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ReportCallback;
import com.selsaria.book.noverls.ViewTagButtonList;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendChangeListener;
import com.selsaria.book.noverls.model.user.RecommendObserver2;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecommend extends BaseActivity implements
		OnClickListener, OnTouchListener, OnItemClickListener,
		OnItemLongClickListener, OnCheckedChangeListener, RefreshListener, OnButtonClickListener, AvatarLoadListener{

	RadioGroup tabGroup;
	RecommendAdapter adapter;
	RefreshList recommendList;
	private LoadMoreFooter footerView;
	ProgressHud loadingDialog;
	ReportDialog reportDialog;
	
	
	private TextView messageCountView;
	//my recommend list tab view
	private View mineLayout;
	private View issueBooklistLayout, collectBooklistLayout;
	private TextView issueCountView, collectCountView;
	/**
	 * refreshCounts and updateCounts set hotCount to the own list's item count and newCount to the
	 * collected list's; both stay -1 until one of them runs.
	 */
	private int hotCount = -1;
	private int newCount = -1;
	
	/**
	 * parseTags refills this list in place. loadTags returns this same object, so tagNames ends up
	 * sharing it and sees whatever parseTags adds later.
	 */
	private ArrayList tags = new ArrayList();
	ArrayList tagNames = new ArrayList();
	
	ViewTagButtonList tagButtons;
	
	private RefreshHeaderView listAdapter;
	RecommendRepository recommendSource;
	private RecommendChangeListener listListener;
	private RecommendObserver2 observer;
	private Recommend selectedRecommend;
	/**
	 * Set while the login-required overlay opened by the new-list button is up, so onBackPressed
	 * closes that overlay instead of leaving the screen.
	 */
	boolean pendingCreate = false;
	/**
	 * 0 shows the list, 1 the tag buttons, 2 the own-lists area. The starting -1 matches no case
	 * in updateTabVisibility, so nothing is hidden until the first tab change.
	 */
	int tabIndex = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		loadingDialog = new ProgressHud(this);
		recommendSource = Reader.getAppCallback().getRecommendRepository();

		initViews();
		setupList();
		bindListeners();
		loadData();
	}

	/**
	 * The refresh header takes the first row ahead of the data, so list position 3 maps to data
	 * item 2.
	 */
	private int toDataIndex(int listViewIndex){
		return listViewIndex - 1;
	}
	
	void parseTags(JSONObject jsonResult) {
		JSONArray jsonTags = jsonResult.optJSONArray("tags");
		// A response without a tags array keeps the old tags; one with it replaces them all.
		if (jsonTags != null) {
			tags.clear();
			for (int i = 0; i < jsonTags.length(); ++i) {
				String tag = jsonTags.optString(i);
				if (tag != null) {
					tags.add(tag);
				}
			}
		}
	}
	
	private void loadData() {
		// The cancelable HUD covers the first load of whichever list onRefresh picks for the
		// checked tab.
		loadingDialog.showCancelable("数据加载中", new LoadCallback(this));
		
		onRefresh();
	}

	private void refreshCounts(){
		// onResume calls this each time the screen returns, so the counts pick up changes made in
		// the own and collected list screens.
		hotCount = recommendSource.getMyList().itemCount();
		newCount = recommendSource.getCollectedList().itemCount();
		issueCountView.setText(hotCount + "");
		collectCountView.setText(newCount + "");
	}
	private void initViews() {
		messageCountView = (TextView)findViewById(R.id.messageCount);
		
		recommendList = (RefreshList) findViewById(R.id.listRecommend);
		listAdapter = new RefreshHeaderView(this);
		recommendList.setHeaderView(listAdapter, this);

		tabGroup = (RadioGroup) findViewById(R.id.viewRecommendTab);

		tagButtons = (ViewTagButtonList) findViewById(R.id.recommendTagList);
		
		mineLayout = findViewById(R.id.mineLayout);
		
		collectBooklistLayout = findViewById(R.id.iCollectBooklistLayout);
		issueBooklistLayout = findViewById(R.id.iIssueBooklistLayout);
		
		collectBooklistLayout.setOnClickListener(this);
		issueBooklistLayout.setOnClickListener(this);
		
		issueCountView = (TextView) findViewById(R.id.iIssueBooklistNumber);
		collectCountView = (TextView) findViewById(R.id.iCollectBooklistNumber);
		
		
	}

	private void setupList() {
		refreshMessageCount();
		footerView = new LoadMoreFooter(this, recommendList);
		recommendList.addFooterView(footerView);
		adapter = new RecommendAdapter(this);
		// The starting data source follows the tab checked in the layout: hot if that radio is
		// checked, new for any other.
		if (R.id.ckRecommendHot == tabGroup.getCheckedRadioButtonId()) {
			adapter.dataList = recommendSource.getHotList();
		} else {
			adapter.dataList = recommendSource.getNewList();
		}
		recommendList.setAdapter(adapter);
		// The footer stays hidden until updateFooter decides what it should offer.
		footerView.hide();
	}
	
	
	private void refreshMessageCount(){
		if (Reader.getInstance().getBookFetcher().getMessageCount() != null) {
			messageCountView.setVisibility(View.VISIBLE);
			messageCountView.setText(Reader.getInstance().getBookFetcher().getMessageCount());
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			messageCountView.setVisibility(View.INVISIBLE);
			messageCountView.setText("");
		}
	}

	private void bindListeners() {
		//监听器
		Reader.getInstance().getBookFetcher().addListener(this);
		
		//用户头像按钮
		findViewById(R.id.imaPersonal).setOnClickListener(this);
		//标签切换
		tabGroup.setOnCheckedChangeListener(this);
		//标签按钮
		tagButtons.setButtonClickListener(this);

		listListener = new RecommendListObserver(this);

		findViewById(R.id.bnNewBookList).setOnClickListener(this);

		observer = new RecommendObserverImpl(this);
		// Each of these registrations has a matching removal in onDestroy; adding one here needs a
		// removal there too.
		recommendSource.addChangeListener(listListener);
		recommendSource.getHotList().addObserver(observer);
		recommendSource.getNewList().addObserver(observer);

		footerView.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		recommendList.setOnItemClickListener(this);
		recommendList.setOnItemLongClickListener(this);
	}

	final void updateCounts(){
		
		hotCount = recommendSource.getMyList().itemCount();
		newCount = recommendSource.getCollectedList().itemCount();
		issueCountView.setText(hotCount + "");
		collectCountView.setText(newCount + "");
	}
	private void updateTabVisibility() {
		switch (tabIndex) {
		case 0:
			recommendList.setVisibility(View.VISIBLE);
			tagButtons.setVisibility(View.GONE);
			mineLayout.setVisibility(View.GONE);
			break;
		case 1:
			recommendList.setVisibility(View.GONE);
			mineLayout.setVisibility(View.GONE);
			
			// Tags are requested only while the list is empty, normally the first time the tags
			// tab opens.
			if (tagNames.size() == 0) {
				// This assignment makes tagNames the same list as tags, so buttons indexed by
				// onButtonClick read the tags that parseTags stores.
				tagNames = loadTags();
			}
			tagButtons.setVisibility(View.VISIBLE);
			break;
		case 2:
			recommendList.setVisibility(View.GONE);
			tagButtons.setVisibility(View.GONE);
			mineLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private ArrayList loadTags() {
		
		KeyboardUtil.hideSoftInput(this);
		LoadingDialog.show(this);
		JSONObject request = new JSONObject();
		try {
			request.put("type", 1);
		} catch (JSONException e) {

		}
		ApiHelper.addCommonParams(request);
		// /query_recommend_tags.php
		String uri = ApiHelper.getUrl("query_recommend_tags.php");
		HttpSession session = Reader.getInstance().getRequestQueue();
		HttpRequest hr = new HttpRequest(uri, session, true, request,
				new TagsResponseHandler(this));
		// The request runs asynchronously, and TagsResponseHandler gets the response.
		hr.execute();

		// Returns before the response arrives, so the list is usually still empty at this point.
		return tags;
	}

	final void updateFooter() {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.ckRecommendNew:
			// If the list has more pages, the footer offers loading more. Otherwise it hides while
			// loading or when items are shown. Otherwise nothing loaded and nothing is pending, so
			// the footer offers a retry, which onClick also turns into loadMore.
			if (recommendSource.getNewList().hasMore()) {
				footerView.setBnText("加载更多");
				footerView.show();
			} else if (loadingDialog.isShowing() || !adapter.isEmpty()) {
				footerView.hide();
			} else {
				footerView.setBnText("重试");
				footerView.show();
			}
			break;
		case R.id.ckRecommendHot:
			if (recommendSource.getHotList().hasMore()) {
				footerView.setBnText("加载更多");
				footerView.show();
			} else if (loadingDialog.isShowing() || !adapter.isEmpty()) {
				footerView.hide();
			} else {
				footerView.setBnText("重试");
				footerView.show();
			}
			break;
		// The own tab turns the footer into a create button, which onClick handles. The tags tab
		// has no case here, so the footer keeps its last state.
		case R.id.ckRecommendMy:
			footerView.setBnText("新建书单");
			footerView.show();
			break;
		}
	}

	private void showCreateDialog(){
		
		if (reportDialog != null) {
			((FrameLayout) findViewById(R.id.rootView)).removeView(reportDialog);
		}
		reportDialog = new ReportDialog(this, this);
		reportDialog.setOnTouchListener(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout rootView = (FrameLayout) findViewById(R.id.rootView);
		rootView.addView(reportDialog, lp);
		reportDialog.getViews();
		reportDialog.setVisibility(View.VISIBLE);
	}
	

	final void reportRecommend() {
		LoadingDialog.show(this);
		JSONObject request = new JSONObject();
		try {
			// selectedRecommend must already be set, which onItemLongClick does before showing the
			// report dialog.
			request.put("rid", selectedRecommend.getId());
		} catch (JSONException e) {

		}
		ApiHelper.addCommonParams(request);
		// /user_report_recommend.php
		String uri = ApiHelper.getUrl("user_report_recommend.php");
		HttpSession session = Reader.getInstance().getRequestQueue();
		HttpRequest hr = new HttpRequest(uri, session, true, request,
				new ReportCallback(this));
		hr.execute();
	}
	
	
	@Override
	public void onBackPressed() {
		// While the create overlay is up, back only hides it; the flag is cleared so the next back
		// press leaves.
		if(pendingCreate){
			reportDialog.setVisibility(View.GONE);
			pendingCreate= false;
		}else{
			// Otherwise back goes to the parent activity that hosts this screen.
			getParent().onBackPressed();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == reportDialog) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK answer to request code 1 leads straight to the create screen.
		if(requestCode == 1 && resultCode == RESULT_OK){
			Intent intent = new Intent(ActivityRecommend.this, ActivityCreateRecommend.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imaPersonal:
			ActivityPersonalCenter.launch(this);
			break;
		case R.id.bnNewBookList:{
			Intent intent = new Intent(ActivityRecommend.this, ActivityCreateRecommend.class);

			// Only logged-in users go straight to creation. Others get the overlay, and
			// pendingCreate lets the back key dismiss it.
			if(AccountManager.getInstance().isLoggedIn()){
				startActivity(intent);
			}else{
				pendingCreate = true;
				showCreateDialog();
			}
			break;
		}
		case R.id.iIssueBooklistLayout:
			//我发布的和我收藏的
			startActivity(new Intent(ActivityRecommend.this, ActivityMyRecommendlist.class));
			break;
		case R.id.iCollectBooklistLayout:
			startActivity(new Intent(ActivityRecommend.this, ActivityCollectRecommendlist.class));
			break;
		case R.id.bnListfooterBn: {
			// The footer button's action follows the checked tab: hot and new load their next page
			// behind the HUD, and any other tab opens the create screen.
			if (R.id.ckRecommendHot == tabGroup.getCheckedRadioButtonId()) {
				loadingDialog.show("数据加载中");
				recommendSource.getHotList().loadMore();
			} else if (R.id.ckRecommendNew == tabGroup
					.getCheckedRadioButtonId()) {
				loadingDialog.show("数据加载中");
				recommendSource.getNewList().loadMore();
			}else{
				//我的
				startActivity(new Intent(ActivityRecommend.this, ActivityCreateRecommend.class));
			}
			break;
		}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.ckRecommendNew:
			adapter.dataList = recommendSource.getNewList();
			// A list with no items triggers a full load with the HUD; a list that already has
			// items is just shown again.
			if (adapter.dataList.itemCount() == 0) {
				loadData();
			}
			tabIndex = 0;
			break;
		case R.id.ckRecommendHot:
			adapter.dataList = recommendSource.getHotList();
			if (adapter.dataList.itemCount() == 0) {
				loadData();
			}
			tabIndex = 0;
			break;
		case R.id.ckRecommendTags:
			tabIndex = 1;
			break;
		case R.id.ckRecommendMy:
			tabIndex = 2;
			// The counts are those of the own and collected lists: they load here, and
			// RecommendListObserver updates the counts when they come in.
			recommendSource.getMyList().refresh();
			recommendSource.getCollectedList().refresh();
			updateCounts();
			break;
		}

		// The adapter is notified before updateFooter, because updateFooter checks adapter.isEmpty
		// to choose between hiding the footer and offering a retry.
		adapter.notifyDataSetChanged();
		updateTabVisibility();
		updateFooter();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ContextThemeWrapper itemWrapper = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);

		AlertDialog.Builder builder = new AlertDialog.Builder(itemWrapper);
		// The id is ignored, so every dialog id gets this same one-entry report list.
		final ArrayList dlgData = new ArrayList();
		dlgData.add("举报该书单");

		ArrayAdapter aa = new ArrayAdapter(itemWrapper,
				android.R.layout.simple_list_item_1, dlgData);

		// -1 leaves no entry preselected, so the listener only runs once the user taps the entry.
		builder.setSingleChoiceItems(aa, -1, new ReportDialogListener(this));

		return builder.create();
	}

	@Override
	protected void onDestroy() {
		Reader.getInstance().getBookFetcher().removeListener(this);
		loadingDialog.destroy();
		recommendSource.removeChangeListener(listListener);
		recommendSource.getHotList().removeObserver(observer);
		recommendSource.getNewList().removeObserver(observer);
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		position =toDataIndex(position);
		Recommend recommend = null;
		// Only the hot and new tabs resolve an item; on other tabs recommend stays null and the
		// tap does nothing.
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.ckRecommendNew:
			recommend = recommendSource.getNewList().itemAt(position);
			break;
		case R.id.ckRecommendHot:
			recommend = recommendSource.getHotList().itemAt(position);
			break;
		}

		if (recommend != null) {
			ActivityRecommendInfo.start(this, recommend, false);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		position = toDataIndex(position);
		if (tabGroup.getCheckedRadioButtonId() == R.id.ckRecommendHot) {
			selectedRecommend = recommendSource.getHotList().itemAt(position);
		} else if (tabGroup.getCheckedRadioButtonId() == R.id.ckRecommendNew) {
			selectedRecommend = recommendSource.getNewList().itemAt(position);
		} else {
			// Returning false leaves the long press unconsumed on tabs without recommendations.
			return false;
		}
		if (selectedRecommend != null) {
			showDialog(11);
		}
		// The press is consumed even when itemAt returned null and no dialog was shown.
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
		// Each time the screen returns, the app callback is refreshed and the own and collected
		// counts are read again.
		Reader.getAppCallback().refresh();
		refreshCounts();
	}
	@Override
	public boolean canRefresh() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the hot list only when hot is checked; every other tab, tags and
		// own included, reloads the new list.
		if (R.id.ckRecommendHot == tabGroup.getCheckedRadioButtonId()) {
			recommendSource.getHotList().refresh();
		} else {
			recommendSource.getNewList().refresh();
		}
	}

	@Override
	public void onButtonClick(int index) {
		// index is a button position and maps one-to-one onto tagNames, the list that loadTags
		// filled.
		String tag = (String) tagNames.get(index);
		
		Intent intent = new Intent(ActivityRecommend.this, ActivityTagRecommendList.class);
		
		intent.putExtra("tag", tag);
		
		// The list type constant doubles as the request code for onActivityResult.
		startActivityForResult(intent, ActivityTagRecommendList.DEFAULT_LIST_TYPE);
	}
	@Override
	public void onMessageUpdated(boolean succeeded, String url) {
		// A failed update leaves the badge as it was.
		if(succeeded){
			refreshMessageCount();
		}
		
	}
	
}
