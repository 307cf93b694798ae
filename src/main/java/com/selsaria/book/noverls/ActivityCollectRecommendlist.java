/*
 * Shows the user's collected recommendation lists in a ListView and reacts to taps and long
 * presses on them. onCreate fetches the shared RecommendRepository and starts a refresh of its
 * collected list. It then calls initList to bind the adapter to that list and bindListeners to
 * register a change listener and the view callbacks; both helpers read collectRecommends, so it
 * must be assigned first. A tap opens the item's details. A long press records the item and shows
 * dialog 13, a two-entry menu handled by CollectMenuListener; reportRecommend posts the recorded
 * item's id to the report endpoint.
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
import android.widget.ListView;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendChangeListener;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.ui.widget.ProgressView;

public class ActivityCollectRecommendlist extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
	private ListView recommendList;
	RecommendAdapter recommendAdapter;
	RecommendRepository collectRecommends;
	/**
	 * Item chosen by the last long press; reportRecommend reads its id, so it has to be set before
	 * the report action runs.
	 */
	private Recommend selectedRecommend;
	
	int selectedRecommendId;
	LoadMoreFooter footerView;
	private ProgressView progressView;
	private RecommendChangeListener changeListener;
	
	private void initList()
	{
		recommendList = (ListView)findViewById(R.id.listRecommend);
		// The footer is attached before setAdapter, which older ListView versions require for
		// footer views.
		footerView = new LoadMoreFooter(this, recommendList);
		recommendList.addFooterView(footerView);
		recommendAdapter = new RecommendAdapter(this);
		// The adapter holds the object returned by getCollectedList, the same accessor that
		// onCreate refreshed and that the click handlers index into.
		recommendAdapter.data = collectRecommends.getCollectedList();
		recommendList.setAdapter(recommendAdapter);
		// The loading state shows straight away because the refresh started in onCreate may still
		// be running.
		footerView.showLoading();
	}
	
	private void bindListeners()
	{
		changeListener = new CollectRecommendListener(this);
		collectRecommends.addChangeListener(changeListener);
		findViewById(R.id.settingBack).setOnClickListener(this);
		
		(footerView.findViewById(R.id.bnListfooterBn)).setOnClickListener(this);
		
		recommendList.setOnItemClickListener(this);
		recommendList.setOnItemLongClickListener(this);
	}
	
	final void reportRecommend()
    {
    	LoadingDialog.show(this);
    	
    	// The request body carries the selected item's id under "rid", plus whatever
    	// ApiHelper.addCommonParams adds.
    	JSONObject post = new JSONObject();
    	try
		{
			post.put("rid", selectedRecommend.getId());
		}
		catch (JSONException e)
		{
		}
		
		ApiHelper.addCommonParams(post);
	    String step1URL = ApiHelper.getUrl("user_report_recommend.php");
	    HttpSession session = Reader.getInstance().getRequestQueue();
	    // ReportCallback receives this activity, and the response is handled there.
	    HttpRequest request = new HttpRequest(step1URL, session, true, post, new ReportCallback(this));
	    request.execute();
    }
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.settingBack:
			finish();
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_recommendlist);
		
		progressView = new ProgressView(this);
		collectRecommends = Reader.getAppCallback().getRecommendRepository();
		collectRecommends.getCollectedList().refresh();
		
		initList();
		bindListeners();
	}

    
    /**
     * Android calls this only on the first showDialog for an id and reuses the result afterwards,
     * so the id is not checked and the menu is built once: position 0 removes the item from the
     * collection and position 1 reports the list.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
    	final AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);
    	ArrayList<String> items = new ArrayList<String>();
    	items.add("取消收藏");
    	items.add("举报该书单");
    	ArrayAdapter adapter2 = new ArrayAdapter(
    	        wrapper, android.R.layout.simple_list_item_1, items);

    	    // -1 leaves every entry unselected when the menu opens.
    	    alert.setSingleChoiceItems(adapter2, -1, new CollectMenuListener(this));
    	    return alert.create();
    }

    @Override
    protected void onDestroy()
    {
    	progressView.dismiss();
    	super.onDestroy();
    	// Pairs with addChangeListener in bindListeners, so the repository stops calling back into
    	// this finished activity.
    	collectRecommends.removeChangeListener(changeListener);
    }

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id)
	{
		// The position indexes straight into the collected list; a null result opens nothing.
		Recommend recommendItem = collectRecommends.getCollectedList().itemAt(position);
		if (recommendItem != null)
		{
			ActivityRecommendInfo.start(this, recommendItem, false);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View view, int position, long id)
	{
		selectedRecommend = collectRecommends.getCollectedList().itemAt(position);
		if (selectedRecommend != null)
		{
			selectedRecommendId = selectedRecommend.getId();
			// 13 is the id that onCreateDialog answers with the collect menu.
			showDialog(13);
		}
		return true;
	}

	 /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause(){
      super.onPause();
      com.umeng.a.a_2.a(this);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume(){
      super.onResume();
      com.umeng.a.a_2.b(this);
    }
	
}
