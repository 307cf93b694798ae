/*
 * Lists the user's own recommendation lists: a tap opens one, and a long press offers deletion
 * through a one-item dialog. The list footer serves as a button for creating a new list. Creating
 * needs a login. A logged-in user goes straight to ActivityCreateRecommend; anyone else sees an
 * overlay alert whose confirm button starts ActivityAccountLogin for a result, and a successful
 * result then opens the create screen. The adapter is bound to the repository's my-list object,
 * refreshed in onCreate. A change listener registered in bindListeners is removed in onDestroy.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendChangeListener;
import com.selsaria.book.noverls.model.user.RecommendRepository;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;
import com.selsaria.book.noverls.ui.recommend.ActivityCreateRecommend;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommendInfo;

import java.util.ArrayList;

import cn.cydevex.ui.widget.ProgressView;

public class ActivityMyRecommendlist extends Activity implements View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        OnAlertLeftClickListener,
        OnAlertRightClickListener
{
	private ListView recommendList;
	MyRecommendAdapter recommendAdapter;
	RecommendRepository myRecommends;
	/**
	 * Id of the last long-pressed item, stored just before dialog 13 is shown.
	 */
	int selectedRecommendId;
	private LoadMoreFooter footerView;
	private ProgressView progressView;
	private AlertDialog2 loginAlert;
	private RecommendChangeListener changeListener;
	private boolean loginPending = false;
    
	
	private void initList()
	{
		recommendList = (ListView)findViewById(R.id.listRecommend);
		footerView = new LoadMoreFooter(this, recommendList);
		recommendList.addFooterView(footerView);
		// The footer shows at once with its button relabelled, turning it into the create-list
		// button that onClick handles under bnListfooterBn.
		footerView.setBnText("新建书单");
		footerView.show();
		
		recommendAdapter = new MyRecommendAdapter(this);
		// The adapter holds the object returned by getMyList, the same accessor that onCreate
		// refreshed and that the click handlers index into.
		recommendAdapter.data = myRecommends.getMyList();
		recommendList.setAdapter(recommendAdapter);
	}
	
	private void bindListeners()
	{
		changeListener = new MyRecommendChangeListener(this);
		myRecommends.addChangeListener(changeListener);
		findViewById(R.id.settingBack).setOnClickListener(this);
		footerView.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		
		footerView.findViewById(R.id.bnListfooterBn).setOnClickListener(this);
		
		recommendList.setOnItemClickListener(this);
		recommendList.setOnItemLongClickListener(this);
	}
	
    /**
     * The alert is a view laid over rootView, not a Dialog. The first call adds it, later calls
     * show it again, and it is closed by setting it to GONE.
     */
    private void showLoginAlert()
    {
    	if (loginAlert != null) {
    	    loginAlert.setVisibility(View.VISIBLE);
    	    return;
    	}
    	loginAlert = new AlertDialog2(this, "登陆提示", "发布书单需要登录，确定登录？", "取消", "确定");
        // The alert sends its touches to onTouch, which consumes them, so taps don't reach the
        // list beneath the overlay.
        loginAlert.setOnTouchListener(this);
        loginAlert.setOnRightClickListener(this);
        loginAlert.setOnLeftClickListener(this);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        FrameLayout container = (FrameLayout)findViewById(R.id.rootView);
        container.addView(loginAlert, params);
        loginAlert.getViews();
        loginAlert.setVisibility(View.VISIBLE);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the one onAlertRightClick uses for login; any other result code, such
		// as a cancelled login, leaves the user on this screen.
		if (1 == requestCode
				&& resultCode == RESULT_OK)
		{
			// 跳入书单编辑页面
			Intent intent = new Intent(this, ActivityCreateRecommend.class);
			startActivity(intent);
		}
	}

	@Override
	public void onAlertLeftClick(View v)
	{
		loginAlert.setVisibility(View.GONE);
	}

	@Override
	public void onAlertRightClick(View v)
	{
		// The alert is hidden as the login screen starts; the create screen opens only later, from
		// onActivityResult.
		startActivityForResult(new Intent(this, ActivityAccountLogin.class), 1);
		loginAlert.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bnListfooterBn:
			Intent intent = new Intent(this, ActivityCreateRecommend.class);
			// Login state is checked on every click, so a user who logged in elsewhere skips the
			// alert.
			if (AccountManager.getInstance().isLoggedIn())
			{
				startActivity(intent);
			}
			else
			{
				loginPending = true;
				showLoginAlert();
			}
			break;
		case R.id.settingBack:
			finish();
			break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommendlist);
		
		progressView = new ProgressView(this);
		myRecommends = Reader.getAppCallback().getRecommendRepository();
		// The refresh is started before initList binds the adapter to the same list.
		myRecommends.getMyList().refresh();

		initList();
		bindListeners();
		
	}

    
    /**
     * Android builds this once for id 13 and reuses it on later showDialog calls, so the menu
     * holds no item data; the long-pressed item is recorded in selectedRecommendId.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
    	final AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);
    	ArrayList<String> items = new ArrayList<String>();
    	items.add("删除该书单");
    	ArrayAdapter adapter2  = new ArrayAdapter(wrapper, android.R.layout.simple_list_item_1, items);

    	alert.setSingleChoiceItems(adapter2, -1, new DeleteRecommendListener(this));
    	return alert.create();
    }
	
    @Override
    protected void onDestroy()
    {
    	progressView.dismiss();
    	super.onDestroy();
    	// Pairs with addChangeListener in bindListeners, so the repository stops calling back into
    	// this finished activity.
    	myRecommends.removeChangeListener(changeListener);
    }

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id)
	{
		Recommend recommendItem = myRecommends.getMyList().itemAt(position);
		if (recommendItem != null)
		{
			ActivityRecommendInfo.start(this, recommendItem, false);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View view, int position, long id)
	{
		// A null item opens no dialog and leaves selectedRecommendId unchanged.
		Recommend r = myRecommends.getMyList().itemAt(position);
		if (r != null)
		{
			selectedRecommendId = r.getId();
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

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only touches on the login overlay are consumed, which stops them from reaching the views
		// beneath it.
		return v == loginAlert;
	}
}
