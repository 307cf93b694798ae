/*
 * Lists the recommendation lists attached to one tag, taken from the launch intent, with a
 * load-more footer and a long-press report action. onCreate gets the tag's source from the app's
 * recommend repository, binds it to the adapter, registers a TagRecommendObserver and starts a
 * refresh under the loading dialog; onDestroy removes the observer again. A tap opens the item's
 * detail screen. A long press remembers the item and shows a one-entry dialog whose listener leads
 * to reportRecommend, which posts the item's id.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendObserver2;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.model.user.RecommendList;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.umeng.analytics.MobclickAgent;

public class ActivityTagRecommendList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	public static int DEFAULT_LIST_TYPE = 3;
	private String tag;
	TagRecommendAdapter adapter;
	RecommendList recommendSource;
	RecommendObserver2 recommendListener;
	private RecommendRepository repository;
	
	private Recommend selectedRecommend;
	private int reportedRecommendId;
	
	/**
	 * While the source has more items, the footer offers load-more whatever error says; error
	 * matters only once nothing more is left, choosing retry over hiding the footer.
	 */
	final void updateFooter(boolean error) {
		if(recommendSource.hasMore()) {
			footer.setBnText("加载更多");
			footer.show();
		} else {
			if(error) {
				footer.setBnText("重试");
				footer.show();
			} else {
				footer.hide();
			}
		}
	}
	
	/**
	 * Called once from onCreate; the footer button's loadMore path shows the same dialog.
	 */
	private void loadRecommendList() {
		LoadingDialog.show(this);
		recommendSource.refresh();
	}

	private LoadMoreFooter footer;
	private ListView listView;
	private TextView headerView;

	private void findViews() {
		listView = (ListView) findViewById(R.id.listRecommend);
		footer = new LoadMoreFooter(this, listView);
		// The footer is added before setAdapter, as older ListView versions require. The adapter
		// reads its items from the source field that is set right after construction.
		listView.addFooterView(footer);
		
		adapter = new TagRecommendAdapter(this);
		adapter.source = recommendSource;
		listView.setAdapter(adapter);
		
		headerView = (TextView) findViewById(R.id.textHeader);
	}

	private void bindListeners() {
		recommendListener = new TagRecommendObserver(this);
		recommendSource.addObserver(recommendListener);

		findViewById(R.id.settingBack).setOnClickListener(this);
		footer.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back is handled first, and then the loading dialog, if still showing, is dismissed so it
		// does not stay up as the screen closes.
		super.onBackPressed();
		if(LoadingDialog.isShowing(this)) {
			LoadingDialog.dismiss(this);
		}
	}
	
	final void showTitle() {
		// name current list
		String name = tag;
		headerView.setText(name);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.settingBack:
			// The on-screen back button reports RESULT_OK to the caller; the system back key
			// leaves the default RESULT_CANCELED.
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.bnListfooterBn:
			LoadingDialog.show(this);
			recommendSource.loadMore();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommendlist);
		tag = getIntent().getStringExtra("tag");
		repository = Reader.getAppCallback().getRecommendRepository();
		recommendSource = repository.getTagSource(tag);
		findViews();
		bindListeners();
		loadRecommendList();
		showTitle();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every showDialog call gets this one-entry list. Activity caches a
		// built dialog per id, so it is created once and reused on later long presses.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this, 
				android.R.style.Theme_Light);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        ArrayList items = new ArrayList();
        items.add("举报该书单");
        ListAdapter adapter = new ArrayAdapter(wrapper, 
        		android.R.layout.simple_list_item_1, items);
        // -1 leaves no entry preselected.
        builder.setSingleChoiceItems(adapter, 
        		-1, new ReportDialogClickListener(this));
        return builder.create();
    }
	
	@Override
	protected void onDestroy() {
		recommendSource.removeObserver(recommendListener);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parentView, View view, int position,
			long id) {
		selectedRecommend = recommendSource.itemAt(position);
		// A null item opens nothing.
		if(null != selectedRecommend) {
			ActivityRecommendInfo.start(this, selectedRecommend, false);
		}
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// report
		selectedRecommend = recommendSource.itemAt(position);
		if (null != selectedRecommend) {
			// reportRecommend posts the id of selectedRecommend, so the item picked here is the
			// one reported unless a later tap replaces it.
			reportedRecommendId = selectedRecommend.getId();
			showDialog(13);
		}

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	/**
	 * Expects selectedRecommend to be set; onItemLongClick shows the dialog only after finding a
	 * non-null item.
	 */
	final void reportRecommend() {
		LoadingDialog.show(this);

		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("rid", selectedRecommend.getId());
		} catch (JSONException e) {
			// do nothing
		}
		ApiHelper.addCommonParams(jsonParam);
		String url = ApiHelper.getUrl("user_report_recommend.php");
		HttpSession session = Reader.getInstance().getRequestQueue();
		HttpRequest request = new HttpRequest(url, session, true, jsonParam,
				new ReportCallback(this));
		request.execute();
	}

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
}
