/*
 * Hosts the app's main tab screen with an overlay menu, an optional popup ad and double-Back exit.
 * onCreate builds five tabs, wires the menu items and decides whether to show the popup ad. It
 * also stores a static reference so openFeedback can reach the live instance; onDestroy clears it.
 * Intents carrying tab_tag or book_tag are handled in onStart and onNewIntent through
 * handleIntent, which can switch tabs or open an online book in the reader. Each menu action first
 * closes the menu. Downloading all books off Wi-Fi first asks for confirmation through dialog 13.
 */
package com.selsaria.book.noverls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.ad.AdManager;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.ui.ad.PopupAdView;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubList;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;
import com.selsaria.book.noverls.ui.recommend.ActivityRecommend;
import com.umeng.fb.c_2;

import cn.cydevex.util.Logger;
import cn.cydevex.net.NetworkUtil;

public class ActivityMain extends TabActivity implements View.OnClickListener
{
	/**
	 * Set in onCreate and cleared in onDestroy; openFeedback does nothing while it is null.
	 */
	private static ActivityMain instance;
	private View menuView;
	
	private PopupAdView popupAd;
	private FrameLayout tabContainer;
	/**
	 * Time of the last Back press that only showed the exit toast; starting at 0 makes the first
	 * press always show the toast.
	 */
	private long lastBackPressTime = 0l;
	c_2 feedbackAgent;
	    
    private void handleIntent(Intent intent)
    {
        // The tag has to match one given in initTabs, such as "book_ranks".
        if (intent.hasExtra("tab_tag"))
        {
            getTabHost().setCurrentTabByTag(intent.getStringExtra("tab_tag"));
        }
        
        if (intent.hasExtra("book_tag"))
        {
        	int bookId = intent.getIntExtra("book_tag", 0);
        	// onStart passes getIntent() here on every restart, so leaving the extra in place
        	// would reopen the same book each time the user returns to this screen.
        	intent.removeExtra("book_tag");  // 清除tag,有必要
        	Logger.log("book_id: " + bookId);
        	// The reader opens only when prepareOnlineBook reports success for this id.
        	if (Reader.getAppCallback().getBookManager().prepareOnlineBook(bookId))
        	{
        		ActivityRead.start(this, bookId, BookType.kOnlineBook);
        	}
        }
    }
    
    public static void openFeedback()
    {
    	// Reached from outside the activity through the static reference; nothing happens when no
    	// instance is alive.
    	if (instance != null)
    	{
    		instance.showFeedback();
    	}
    }
    

	private void initTabs()
    {
    	addTab(R.drawable.tab_icon_book_list_selector, "book_list", ActivityBookList.class, "书架");
    	addTab(R.drawable.tab_icon_ranks_selector, "book_ranks", ActivityBookRank.class, "书城");
    	addTab(R.drawable.tab_icon_recommend_selector, "recommend", ActivityRecommend.class, "书单");
    	addTab(R.drawable.tab_icon_bookclub_selector, "book_club", ActivityBookClubList.class, "书吧");
        // The ad-app tab is registered under the tag "search", so a tab_tag intent has to use that
        // tag to select it.
        addTab(R.drawable.tab_icon_ad_selector, "search", ActivityAdAppList.class, "娱乐");
        
        if (Reader.getAppCallback().getBookManager().getBookCount() == 0)  // 本地无书籍，显示书城页面
        {
        	getTabHost().setCurrentTabByTag("book_ranks");
        }
    }
    
    private void downloadAll()
    {
    	com.umeng.a.a_2.a(this, "onekeydownload", Build.MODEL);
    	// On Wi-Fi the download starts at once; otherwise dialog 13 asks first, and its listeners
    	// act on the answer.
    	if (NetworkUtil.isWifiConnected(this))
    	{
    		Reader.getAppCallback().getBookManager().downloadAllBooks();
    	}
    	else
    	{
    		showDialog(13);
    	}
    }
    
    private void showFeedback()
    {
    	feedbackAgent.f();
    }
    
    public void toggleMenu()
    {
    	if (menuView.getVisibility() == View.VISIBLE)
    	{
    		menuView.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		menuView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Each tab gets a custom indicator inflated from view_tab_page and an Intent for its activity,
     * so the TabHost launches that activity as the tab's content.
     */
    protected void addTab(int drawableId, String tag, Class activityClass, String label)
	{
		final TabHost tabHost = getTabHost();

		View tabPage = View.inflate(this, R.layout.view_tab_page, null);
		ImageView tabIcon = (ImageView) tabPage.findViewById(R.id.tab_icon);
		tabIcon.setImageResource(drawableId);
		TextView tabText = (TextView)tabPage.findViewById(R.id.tab_text);
		tabText.setText(label);
		Intent intent = new Intent(this, activityClass);
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(tabPage).setContent(intent));
	}
	
    
    /**
     * Returns true only for an ACTION_DOWN outside the visible menu, after hiding the menu, so the
     * caller can treat that touch as used; every other event returns false.
     */
    public boolean handleMenuTouch(MotionEvent ev)
    {
    	if (ev.getAction() == MotionEvent.ACTION_DOWN && menuView.getVisibility() == View.VISIBLE)
    	{
    		int x = (int)ev.getRawX();
    		int y = (int)ev.getRawY();
    		Rect tmpRect = new Rect();
    		// The raw screen position of the touch is tested against the menu's global visible
    		// rectangle.
    		menuView.getGlobalVisibleRect(tmpRect);
    		if (!tmpRect.contains(x, y))
    		{
    			menuView.setVisibility(View.INVISIBLE);
    			return true;
    		}
    	}
    	return false;
    }
    
    

	@Override
	public void onBackPressed()
	{
		// Back closes, in order, the popup ad and then the menu, and only counts toward exit when
		// neither is showing; popupAd stays null when onCreate did not create it.
		if (popupAd != null && popupAd.getVisibility() == View.VISIBLE)
		{
			popupAd.setVisibility(View.GONE);
		}
		else if (menuView.getVisibility() == View.VISIBLE)
		{
			menuView.setVisibility(View.INVISIBLE);
		}
		else
		{
			long currentTime = System.currentTimeMillis();
			// Two presses within 3000 ms exit. A press at 10000 ms shows the toast and stores
			// 10000; a second at 12000 (gap 2000) finishes, while one at 13500 (gap 3500) shows
			// the toast again and stores 13500.
			if (currentTime - lastBackPressTime < 3000)
			{
				finish();
			}
			else
			{
				Reader.getInstance().showToast("再按一次返回键，退出程序", Toast.LENGTH_SHORT);
				lastBackPressTime = currentTime;
			}
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		// The menu is hidden for every clicked item before its action runs.
		menuView.setVisibility(View.INVISIBLE);
		switch (v.getId())
		{
			case R.id.menu_download:
				downloadAll();
				break;

			case R.id.menu_share:
				ActivityBookList.shareApp(this, "menu_share");
				break;

			case R.id.menu_good:
				ActivityBookList.rateApp(this, "good_comment");
				break;
				
			case R.id.menu_report:
				showFeedback();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getIntent().hasExtra("book_tag");
		instance = this;
		
		/** feedback agent **/
		feedbackAgent = new c_2(this);
		feedbackAgent.c();
        
		com.umeng.a.a_2.d(this);
		com.umeng.a.a_2.c(this);
		com.umeng.b.c.a(this);
		Reader.getAppCallback().onEnter();
		
		initTabs();
		menuView = findViewById(R.id.viewActivityMenu);
		menuView.findViewById(R.id.menu_report).setOnClickListener(this);
		menuView.findViewById(R.id.menu_good).setOnClickListener(this);
		menuView.findViewById(R.id.menu_download).setOnClickListener(this);
		menuView.findViewById(R.id.menu_share).setOnClickListener(this);

		// TabHost is a FrameLayout, so the popup ad can be laid over all the tabs.
		tabContainer = getTabHost();
		
		SharedPreferences preferences = Reader.getInstance().getPreferences();
		// The first launch only records the flag as false; the popup ad appears from later
		// launches on, and then only on Wi-Fi.
		if (preferences.getBoolean("firstUserPopupAdVersion", true))
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("firstUserPopupAdVersion", false);
			editor.commit();
		}
		else if (NetworkUtil.isWifiConnected(this))
		{
			popupAd = new PopupAdView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			tabContainer.addView(popupAd, params);
			popupAd.show(AdPosition.kMain);
		}
		AdManager.init();
	}
	

    @Override
    protected Dialog onCreateDialog(int id)
    {
    	       // Only id 13, the download confirmation, is built here; any other id goes to the
    	       // default.
    	       if (id == 13)
    	       {
    	    	   ContextThemeWrapper wrapperThe = new ContextThemeWrapper(this, android.R.style.Theme_Light);
    	    	   AlertDialog.Builder alert = new AlertDialog.Builder(wrapperThe);
    	    	   
    	    	   alert.setTitle("提示");
    	           alert.setMessage("确定下载书架里所有小说？");
    	           
    	           alert.setPositiveButton("确定", new DownloadConfirmListener(this));     // 当点击确定时的响应事件  
    	           alert.setNegativeButton("取消", new DownloadCancelListener(this));   // 当点击取消时的响应事件
    	           
    	           return alert.create();
    	       }
    	       else
    	       {
    	    	   return super.onCreateDialog(id);
    	       }
    }

    @Override
    protected void onDestroy()
    {
    	Logger.log("enter");
    	super.onDestroy();
		Reader.getAppCallback().onExit();
    	instance = null;
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	Logger.log("enter");
        super.onNewIntent(intent);
        // handleIntent works on the intent passed in here, while onStart keeps reading
        // getIntent().
        handleIntent(intent);
    }
    
    @Override
    protected void onStart()
    {
    	Logger.log("enter");
    	super.onStart();
        handleIntent(getIntent());
    }

	
}
