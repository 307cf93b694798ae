/*
 * Shows a tabbed screen with a list of recommended app ads and optional joke and news feeds,
 * switched by a radio group. onCreate creates a recommended-ad loader and two BookPopupView
 * controllers, passing this activity to each, and then builds and wires the views. onRefresh and
 * onDataLoaded are not told which feed they concern, so each reads the checked radio button to
 * choose the list. A shared loading dialog is shown before each initial load and dismissed in the
 * load callbacks, and a footer under each feed offers to install a companion app.
 */
package com.selsaria.book.noverls.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.cydevex.ui.widget.list.RefreshListener;
import cn.cydevex.ui.widget.list.RefreshHeaderView;
import cn.cydevex.ui.widget.list.RefreshList;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.BaseActivity;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.ad.AdList;
import com.selsaria.book.noverls.model.ad.AdListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdTracker;
import com.selsaria.book.noverls.model.ad.AdType;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ActivityAdAppList extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		RefreshListener, AdListener, BookListMode {

	public static void start(Context context) {
		Logger.log("app ad");
		Intent intent = new Intent(context, ActivityAdAppList.class);
		context.startActivity(intent);
	}

	/**
	 * Each feed list gets its own refresh header and footer before its adapter is set. The tabs
	 * are then trimmed by app config: if neither feed is enabled the whole radio group is hidden,
	 * and otherwise only the tab of a disabled feed is hidden.
	 */
	private void initViews() {
		this.adListView = (ListView) findViewById(R.id.adList);
		this.adListAdapter = new AdListAdapter(this);
		adListView.setAdapter(this.adListAdapter);

		this.buttonGroup = (RadioGroup) findViewById(R.id.buttonGrouop);
		this.adListButton = (RadioButton) findViewById(R.id.adListButton);
		this.newsListButton = (RadioButton) findViewById(R.id.newListButton);
		this.jokeListButton = (RadioButton) findViewById(R.id.jokeListButton);

		jokeRefresher = new RefreshHeaderView(this);
		jokeFootView = new ViewJokeAndNewsFootView(this);
		jokeList = (RefreshList) findViewById(R.id.jokeList);
		jokeList.setHeaderView(jokeRefresher, this);
		jokeList.addFooterView(jokeFootView);
		this.jokeAdapter = new JokeAdapter(this);
		jokeList.setAdapter(jokeAdapter);

		newsList = (RefreshList) findViewById(R.id.newsList);
		newsRefresher = new RefreshHeaderView(this);
		newsFootView = new ViewJokeAndNewsFootView(this);
		newsList.setHeaderView(newsRefresher, this);
		newsList.addFooterView(newsFootView);
		this.newsAdapter = new NewsAdapter(this);
		newsList.setAdapter(newsAdapter);

		// Only a state value of exactly 1 counts as enabled; any other value hides that tab.
		boolean joke = Reader.getInstance().getAppConfig().getJokeState() == 1;
		boolean news = Reader.getInstance().getAppConfig().getNewsState() == 1;
		if (!joke && !news) {
			buttonGroup.setVisibility(View.GONE);
		} else {
			if (!joke)
				jokeListButton.setVisibility(View.GONE);
			if (!news)
				newsListButton.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		findViewById(R.id.bnBack).setOnClickListener(this);
		buttonGroup.setOnCheckedChangeListener(this);
		newsList.setOnItemClickListener(this);
		jokeList.setOnItemClickListener(this);
	}

	/**
	 * The dialog shown in onCreate is dismissed whatever the outcome. The adapter is refreshed and
	 * the impression reported only when loading succeeded and returned at least one ad.
	 */
	@Override
	public void onAdListLoaded(boolean succeeded) {
		LoadingDialog.dismiss(this);
		if (succeeded && recommendLoader.getCount() != 0) {
			adListAdapter.notifyDataSetChanged();
			this.loadRecommendOnce();
		}
	}

	@Override
	public boolean canRefresh() {
		return true;
	}

	/**
	 * Pull-to-refresh reloads only the controller of the checked tab; if the ad tab is checked,
	 * nothing is loaded.
	 */
	@Override
	public void onRefresh() {
		if (R.id.jokeListButton == buttonGroup.getCheckedRadioButtonId()) {
			this.jokeController.load();
		} else if (R.id.newListButton == buttonGroup.getCheckedRadioButtonId()) {
			this.newsController.load();
		}
	}

	/**
	 * The result goes to the list of whichever tab is checked when the callback runs. On success
	 * the adapter is refreshed, a show is reported under the footer's app id (11113 for jokes,
	 * 11112 for news), the header is reset and the footer is filled in. On failure only the header
	 * is reset and a toast is shown.
	 */
	@Override
	public void onDataLoaded(boolean successful) {
		LoadingDialog.dismiss(this);
		if (successful) {
			if (R.id.jokeListButton == buttonGroup.getCheckedRadioButtonId()) {
				this.jokeAdapter.notifyDataSetChanged();
				AdTracker.getInstance().reportShow(11113L, AdType.kTabYule, AdPosition.kJokeAndNews);
				jokeList.resetHeader();
				jokeFootView.show();
				jokeFootView.setMessage("安装内涵段子客户端看更多搞笑段子");
				// The icon is decoded on the first successful load and reused on later reloads.
				if (jokeIcon == null) {
					jokeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.joke_icon);
				}
				jokeFootView.setAppIcon(jokeIcon);
				jokeFootView.setAppId(11113L);
				jokeFootView.setAppName("内涵段子");
				jokeFootView.setAppUrl("http://s.toutiao.com/Uqfa1/");
			} else if (R.id.newListButton == buttonGroup.getCheckedRadioButtonId()) {
				this.newsAdapter.notifyDataSetChanged();
				AdTracker.getInstance().reportShow(11112L, AdType.kTabYule, AdPosition.kJokeAndNews);
				newsList.resetHeader();
				newsFootView.show();
				newsFootView.setMessage("安装今日头条客户端看更多新闻");
				if (newsIcon == null) {
					newsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.news_app_icon);
				}
				newsFootView.setAppIcon(newsIcon);
				newsFootView.setAppId(11112L);
				newsFootView.setAppName("今日头条");
				newsFootView.setAppUrl("http://s.toutiao.com/UnvUG/");
			}
		} else {
			if (R.id.jokeListButton == buttonGroup.getCheckedRadioButtonId()) {
				jokeList.resetHeader();
			} else if (R.id.newListButton == buttonGroup.getCheckedRadioButtonId()) {
				newsList.resetHeader();
			}
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * recommendLoaded makes the recommendation impression be reported at most once per activity
	 * instance, even if the ad list loads again. Nothing is reported while the list is empty.
	 */
	public void loadRecommendOnce() {
		if (!recommendLoaded && recommendLoader.getCount() != 0) {
			recommendLoader.reportShow();
			recommendLoaded = true;
		}
	}

	/**
	 * When this activity is hosted inside a parent activity, back is forwarded to the parent so
	 * the host decides what happens.
	 */
	@Override
	public void onBackPressed() {
		if (LoadingDialog.isShowing(this)) {
			LoadingDialog.dismiss(this);
		}
		if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * After each switch exactly one of the three lists is visible. A feed loads only when its tab
	 * is shown and needsLoad returns true, and the loading dialog then stays up until onDataLoaded
	 * dismisses it.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.adListButton:
			adListView.setVisibility(View.VISIBLE);
			newsList.setVisibility(View.GONE);
			jokeList.setVisibility(View.GONE);
			break;
		case R.id.jokeListButton:
			adListView.setVisibility(View.GONE);
			newsList.setVisibility(View.GONE);
			jokeList.setVisibility(View.VISIBLE);
			if (this.jokeController.needsLoad()) {
				this.jokeController.load();
				LoadingDialog.show(this);
			}
			break;
		case R.id.newListButton:
			adListView.setVisibility(View.GONE);
			jokeList.setVisibility(View.GONE);
			newsList.setVisibility(View.VISIBLE);
			if (this.newsController.needsLoad()) {
				this.newsController.load();
				LoadingDialog.show(this);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnBack:
			this.finish();
			break;
		}
	}

	/**
	 * The loader and both controllers are created before initViews and bindListeners, because the
	 * tab and refresh callbacks wired there use them. The dialog shown here is dismissed by
	 * onAdListLoaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("app ad");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_app_list);
		LoadingDialog.show(this);
		recommendLoader = new AdList(AdPosition.kJingPin, 0, AdType.kRecommend);
		this.recommendLoader.setListener(this);
		jokeController = new BookPopupView(AdCategory.kEasyJoke, this);
		newsController = new BookPopupView(AdCategory.kNews, this);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		Logger.log("enter");
		super.onDestroy();
		recommendLoader.release();
	}

	/**
	 * Joke items do nothing when clicked. For news, the refresh header takes row 0, so position is
	 * offset by one: tapping the first news row gives position 1 and opens controller item 0 in
	 * the web view.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (R.id.jokeListButton == buttonGroup.getCheckedRadioButtonId()) {
		} else if (R.id.newListButton == buttonGroup.getCheckedRadioButtonId()) {
			if (position <= newsAdapter.getCount()) {
				AdTracker.getInstance().reportClick(11112L, AdType.kTabYule, AdPosition.kJokeAndNews);
				ActivityRecreationWebView.start(this, newsController.getItem(position - 1).url, "热点");
			}
		}
	}

	/**
	 * Pause and resume are each paired with the analytics agent so that time on this screen is
	 * recorded.
	 */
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	AdList recommendLoader;
	private ListView adListView;
	private AdListAdapter adListAdapter;
	private RadioGroup buttonGroup;
	private RadioButton adListButton;
	private RadioButton newsListButton;
	private RadioButton jokeListButton;
	private RefreshList jokeList;
	private RefreshList newsList;
	private JokeAdapter jokeAdapter;
	private NewsAdapter newsAdapter;
	/**
	 * Feed controllers for jokes and news; news items are read back from newsController by index
	 * when a row is clicked.
	 */
	BookPopupView jokeController;
	BookPopupView newsController;
	private RefreshHeaderView jokeRefresher;
	private RefreshHeaderView newsRefresher;
	private ViewJokeAndNewsFootView jokeFootView;
	private ViewJokeAndNewsFootView newsFootView;
	/**
	 * Each icon is decoded on the first successful load of its feed and kept for reuse.
	 */
	private Bitmap jokeIcon;
	private Bitmap newsIcon;
	/**
	 * Set once the recommended ads' impression has been reported.
	 */
	private boolean recommendLoaded = false;
}
