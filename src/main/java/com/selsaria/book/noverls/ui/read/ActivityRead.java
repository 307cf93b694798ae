/*
 * Runs the reading screen for one book, online or local, chosen by the book_id and book_type
 * extras that start() puts in the intent. onCreate opens the book through the app's book managers,
 * binds the layout's views, registers the panels with a PanelController under integer keys, and
 * wires the views, the book and the shared ReadSettings back to this activity as their listener.
 * User actions arrive as menu ids, panel callbacks, touches and keys. Most of them change
 * ReadSettings and then push the change to the content view (ViewBookContentMgr) and the status
 * texts. Window state (brightness, full screen, keep-screen-on, orientation) is set directly on
 * the window, and onPause and onDestroy save progress, close the book and unhook the listeners.
 */
package com.selsaria.book.noverls.ui.read;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.net.NetworkUtil;
import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.ActivityBookCatalog;
import com.selsaria.book.noverls.ActivityBookInfo;
import com.selsaria.book.noverls.ActivityReportError;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.ReadSettingsListener;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.model.book.BookLoadListener;
import com.selsaria.book.noverls.model.book.BookStateListener;
import com.selsaria.book.noverls.ui.ad.ViewLastPageAd;
import com.selsaria.book.noverls.ui.local_read.epub.ActivityEpubCatalog;
import com.selsaria.book.noverls.ui.local_read.epub.EpubCatalogMode;
import com.selsaria.book.noverls.ui.local_read.txt.ActivityTxtCatalog;
import com.selsaria.book.noverls.ui.local_read.txt.CatalogType;
import com.selsaria.book.noverls.ui.widget.colorpicker.CustomBgColorListener;
import com.selsaria.book.noverls.ui.widget.colorpicker.CustomTcColorListener;
import com.selsaria.book.noverls.ui.widget.colorpicker.ViewColorPickerDialog;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRead extends Activity
    implements View.OnClickListener,
    View.OnTouchListener,
    BookLoadListener,
    BookStateListener,
    ReadSettingsListener,
    AlertButtonClickListener,
    BackgroundIndexChangedListener,
    MenuItemListener,
    DayModeListener,
    LuminanceListener,
    CustomBgColorListener,
    CustomTcColorListener{
	
	/**
	 * -1 means no book: start() adds the extras only when bookId is not -1, and initBook reads -1
	 * when the extra is absent.
	 */
	int bookId = -1;	
	/**
	 * Static, so every instance shares it; initBook sets it to the type of the reader created most
	 * recently.
	 */
	public static BookType currentBookType; 
	private BookType bookType;
	private Book book;
	
	private ReadSettings settings;  
	/**
	 * Starts as 1, the value of ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; onCreate overwrites it
	 * from settings.isPortrait() before applyOrientation uses it.
	 */
	private int orientation = 1; //屏幕方向
	
	/** 标记当前是否保持屏幕常亮*/
	private boolean keepScreenOn;
	/** 最近一次操作屏幕时间*/
	long lastTouchTime;	
	/** 屏幕超时时间*/
	static int inactivityTimeout = 60 * 1000;	

	/**
	 * The custom colour panel, registered under panel key 20; a back press while it is visible
	 * saves its colours through applyCustomColors.
	 */
	ViewColorPickerDialog colorPicker;
	/**
	 * Read only in onBackPressed and onTouch; when it is non-null and visible, back hides it.
	 */
	private AlertDialog2 overlayView;

	// view
	private ViewFontSet fontSet;
	private ViewLuminanceSet luminanceSet;    //亮度
	private ViewProgressSet progressSet;    //进度
	private ViewReadBackgroundSet backgroundSet;   //背景
	public ViewLastPageAd lastPageAd;       //结束广告 
	private ViewAutoReadMenu autoReadMenu;           //自动阅读
	private ViewReadMenu readMenu;     //阅读菜单
	private TextView statusText; 	      	
	private ViewPhoneBattery batteryView;      //电量
	ViewBookContentMgr contentManager; //内容视图
	/** 转码提醒提示框*/
	private ViewReadAlertDlg transcodingAlert;
	private View emptyView;
	private TextView toggleText;
	/** 屏幕顶部时间*/
	TextView timeText;
	/**
	 * Maps integer keys to panels and tracks which one is showing; initBook creates it so that it
	 * exists before setupReaderViews registers the panels.
	 */
	private PanelController panelController;

	//广告
	private ViewGroup adContainer;
	private AdView bannerAd;
	/**
	 * Needs adContainer, which is set only in bindListeners, so it must not run before onCreate
	 * has reached that step.
	 */
	void loadBannerAd(String strUnitID, String strPosID) {
		// 创建广告视图
		bannerAd = new AdView(this, AdSize.BANNER, strUnitID, strPosID);
		// 添加广告回调
		bannerAd.setAdListener(new BannerAdListener(ActivityRead.this));
		// 将广告视图加入视图容器
		adContainer.addView(bannerAd);
		// 加载广告
		bannerAd.fetchAd(new AdRequest());
	}

	private LoadingDialog waitingDialog;  //加载中对话框
	
	/**
	 * Created near the end of onCreate and set to null in onDestroy.
	 */
	Handler handler;   //读书handler
	
	/**
	 * Without a book id (-1) the intent carries no extras at all.
	 */
	public static void start(Context context, int bookId, BookType bookType){
		Intent intent = new Intent(context, ActivityRead.class);
		if (bookId != -1){
			intent.putExtra("book_id", bookId);
			intent.putExtra("book_type", bookType.ordinal());
			// An online book has one reader: the one open under the pages that lead here comes
			// back to the top, and they close.
			if (bookType == BookType.kOnlineBook && Reader.getAppCallback().getOnlineBookManager().getBook(bookId).isOpen())
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	
	/**
	 * Maps the 0..100 slider value to the window's 0..1 brightness. Progress 100 gives (90 + 10) /
	 * 100 = 1.0 and progress 1 gives 0.109, so the screen never goes fully dark. Zero or below
	 * sets -1, which lets the window follow the system brightness.
	 */
	private void applyBrightness(int progress) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (progress > 0) {
			lp.screenBrightness = (progress * 0.9f + 10f) / 100f;
		} else
			lp.screenBrightness = -1f;
		getWindow().setAttributes(lp);
	}
	
	// -------------------全屏---------------

	private void applyFullScreen() {
		if (settings.isFullScreen())
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Reads the extras that start() put in the intent. Online books come from the online manager,
	 * and every other type comes from the local manager.
	 */
	private void initBook(){
		Intent intent = getIntent();
		bookId = intent.getIntExtra("book_id", -1);
		bookType = BookType.fromId(intent.getIntExtra("book_type", -1));
		currentBookType = bookType;
		
		if (bookType == BookType.kOnlineBook){
			book = Reader.getAppCallback().getOnlineBookManager().getBook(bookId);
		}
		else{
			book = Reader.getAppCallback().getLocalBookManager().getBook(bookId);
		}

		panelController = new PanelController(this);
	}
	
	private void bindViews(){
		fontSet = (ViewFontSet)findViewById(R.id.viewFontSet);
		luminanceSet = (ViewLuminanceSet)findViewById(R.id.viewLuminanceSet);
		progressSet = (ViewProgressSet)findViewById(R.id.viewProgressSet);
		backgroundSet = (ViewReadBackgroundSet)findViewById(R.id.viewBgSet);
		colorPicker = (ViewColorPickerDialog) findViewById(R.id.viewCustomBgSet);
		readMenu = (ViewReadMenu)findViewById(R.id.viewReadMenu);
		autoReadMenu = (ViewAutoReadMenu)findViewById(R.id.viewAutoReadMenu);
		transcodingAlert = (ViewReadAlertDlg)findViewById(R.id.viewInfoTranscoding);
		statusText = (TextView)findViewById(R.id.textReadStatus);
		timeText = (TextView)findViewById(R.id.textPhoneTime);
		batteryView = (ViewPhoneBattery)findViewById(R.id.viewPhoneBattery);
		contentManager = (ViewBookContentMgr) findViewById(R.id.viewReadContentContainer);
		lastPageAd = (ViewLastPageAd) findViewById(R.id.viewAd);
		emptyView = findViewById(R.id.textEmptyView);
		toggleText = (TextView) findViewById(R.id.textView);
	}
	
	/**
	 * Panel keys: 13 read menu, 14 font, 15 luminance, 16 progress, 17 background, 18 transcoding
	 * notice, 19 auto-read menu, 20 colour picker. The showPanel calls in this class use the same
	 * numbers.
	 */
	private void setupReaderViews(){
		panelController.addPanel(Integer.valueOf(20), colorPicker);
		panelController.addPanel(Integer.valueOf(19), autoReadMenu);
		panelController.addPanel(Integer.valueOf(13), readMenu);
		panelController.addPanel(Integer.valueOf(15), luminanceSet);
		panelController.addPanel(Integer.valueOf(16), progressSet);
		panelController.addPanel(Integer.valueOf(17), backgroundSet);
		panelController.addPanel(Integer.valueOf(14), fontSet);
		
		// Only online books get the transcoding notice panel, which the menu id bnInfoTranscoding
		// opens under key 18.
		if (bookType == BookType.kOnlineBook)
			panelController.addPanel(Integer.valueOf(18), transcodingAlert);
		// bind must come before the day mode, scroll mode and font size calls below, because they
		// act on the bound content.
		contentManager.bind(book, this);
		setTranscodeInfoText();
		backgroundSet.setActivity(ActivityRead.this);
		backgroundSet.isBackgroundChecked(settings.getBackgroundIndex());
		
		applyBrightness(settings.getBrightness());
		luminanceSet.setLuminance(settings.getBrightness());
		statusText.setText(book.getChapterTitle());   //设置章节名，顶部文字
		refreshTextColors();

		contentManager.setDayMode(settings.isDayMode());   
		onPageTurnModeChanged(book.isPageTurnMode());
		fontSet.setFontSize(settings.getFontSize(getWindowManager()));
		
		updateTopMenuMargin();   //更新顶部边界
		lastPageAd.setBook(book, bookType, this);  //广告
	}
	
	/**
	 * In full screen the top bar is pushed down by 25 dp and its container grows to match. At a
	 * density of 2, 25 dp is 50 px, so a 96 px bar gets a 146 px container. Outside full screen
	 * the margin goes back to 0.
	 */
	private void updateTopMenuMargin(){
		int topMargin = 0;
		if (settings.isFullScreen()){
			topMargin = KeyboardUtil.dpToPx(this, 25.0F);
		}
		View topMenu = findViewById(R.id.viewTopMenu);  //返回上一级栏
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)topMenu.getLayoutParams();
		llp.topMargin = topMargin;
		topMenu.setLayoutParams(llp);
		
		View topMenuContainer = findViewById(R.id.viewTopMenuContainer);   //顶部菜单容器
		LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams)topMenuContainer.getLayoutParams();
		containerLp.height = llp.topMargin + llp.height;
		topMenuContainer.setLayoutParams(containerLp);
	}
	
	private void setTranscodeInfoText(){
		transcodingAlert.setTitle("转码信息");
		transcodingAlert.setContent("    为了能使您在客户端更好的访问其他WEB页面的内容，快读已经对原页面通过转码技术转码，"
				+ "但快读未对源网站内容进行任何实质性的修改和编辑。若页面存在问题，您可以去原网页浏览");
		transcodingAlert.setNegativeBnText("查看封面");
		transcodingAlert.setPositiveBnText("查看源网页");
	}
	
	private void bindListeners(){
		autoReadMenu.setOnMenuClickListener(this);
		readMenu.setOnMenuClickListener(this);
		luminanceSet.setOnLuminanceChangedListener(this);
		luminanceSet.setOnDayModeChangedListener(this);
		fontSet.setOnFontChangedListener(contentManager);
		progressSet.setOnProgressChangedListener(contentManager);
		backgroundSet.setOnBackgroundIndexChangedListener(this);
		transcodingAlert.setOnButtonClickListener(this);
		book.setStateListener((BookStateListener) this);
		toggleText.setOnClickListener(this);
		findViewById(R.id.bnTopBack).setOnClickListener(this);
		
		// 广告
		adContainer = (ViewGroup) findViewById(R.id.rootView);
		adContainer.setOnClickListener(this);
		
		settings.setListener(this);
	}

	LoadingDialog loadingDialog;  //加载对话框
	cn.cydevex.net.HttpTask adRequest;
	/**
	 * Only one request runs at a time: while adRequest is set, further calls do nothing, and
	 * cancelAdRequest clears it. If building the JSON fails, the exception is printed and the
	 * request is still sent with whatever fields were already put.
	 */
	private void loadDetail(){
		
		if (adRequest == null){
			JSONObject json = new JSONObject();
			try {
				json.put("id", bookId);
				json.put("cid", book.getCurrentChapter().getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String url = ApiHelper.getUrl("get_detail_url.php");
			cn.cydevex.net.HttpSession rq = Reader.getInstance().getRequestQueue();//请求队列
			adRequest = new cn.cydevex.net.HttpRequest(url, rq, true, json, new AdCommandCallback(this));
			// The cancelable dialog's listener lets the user stop waiting.
			loadingDialog.showCancelable("", new LoadingCancelListener(this));  //显示加载对话框
			adRequest.execute();   //发出请求
		}		
	}
	
	/**
	 * Called on every touch, key release and resume. The window flag is added only when it is not
	 * already set, which keepScreenOn tracks.
	 */
	private void markUserActivity(){
		lastTouchTime = System.currentTimeMillis();    //记录最近操作时间
		if (!keepScreenOn){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //持续开启屏幕
			keepScreenOn = true;
		}
	}
	
	/**
	 * Counterpart of markUserActivity; onDestroy calls it so the flag does not outlive the screen.
	 */
	final void releaseKeepScreenOn(){    //取消屏幕常亮
		if (keepScreenOn){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			keepScreenOn = false;
		}
	}
	
	private void reportError(){
		int chapterId = book.getCurrentChapter().getId();   //当前章节
		Intent intent = new Intent(this, ActivityReportError.class);
		intent.putExtra(ActivityReportError.EXTRA_BOOK_ID, bookId);
		intent.putExtra(ActivityReportError.EXTRA_CHAPTER_ID, chapterId);
		intent.putExtra(ActivityReportError.EXTRA_BOOK_NAME, book.getName());
		startActivity(intent);
	}
	/**
	 * Hides the picker and stores both colours with their RGB values, and both bar ratios, in
	 * settings. onBackPressed uses it, so leaving the picker with back keeps the picked colours.
	 */
	final void applyCustomColors() {
		colorPicker.setVisibility(View.GONE);//隐藏自定义颜色面板
		settings.setCustomBgColor(colorPicker.getBgColor(), colorPicker.getBgRgb()); //自定义背景颜色
		settings.setCustomTcColor(colorPicker.getTcColor(), colorPicker.getTcRgb());//自定义前景颜色
		settings.setCustomBgReff(colorPicker.getBarBgRatio());
		settings.setCustomTcReff(colorPicker.getBarTextRatio());
	}
	/**
	 * The time, the chapter title and the battery share the settings text colour, so each change
	 * of background, day mode or font size calls this again.
	 */
	private void refreshTextColors() {
		timeText.setTextColor(settings.getTextColor());//设置字体颜色
		statusText.setTextColor(settings.getTextColor());
		batteryView.setPaintColor(settings.getTextColor());
	}
	
	@Override
	public void refreshStatusText(){
		statusText.setText(book.getChapterTitle());
	}
	
	@Override
	public void onLuminanceChanged(int luminance) {
		settings.setLuminance(luminance);
		onBackgroundIndexChanged(7);  //刷新显示背景风格
		
	}
	@Override
	public void onAlertButtonClick(ViewReadAlertDlg dialog, boolean yes) {
		if (transcodingAlert == dialog){
			panelController.hidePanel();
			if (yes){  //查看源网页
				loadDetail();
			}else{ // 查看封面
				ActivityBookInfo.open(this,book.getBookId(),book.getName());
			}
		}		
	}
	@Override
	public void onLoadingStateChanged(boolean loading) {
		if (loading){
			if (waitingDialog != null){
				waitingDialog.dismiss();
			}
			contentManager.loadCurrentPage();
			onPageTurnModeChanged(book.isPageTurnMode());
			if (toggleText.getVisibility() == View.VISIBLE){
				toggleText.setVisibility(View.GONE);
			}
		}
		else{
			waitingDialog.dismiss();
			if (toggleText.getVisibility() == View.GONE){
				toggleText.setVisibility(View.VISIBLE);
			}
		}		
	}
	
	@Override
	public void onLayoutChanged(){
		applyFullScreen();
		updateTopMenuMargin();
	}
	@Override
	public void onProgressChanged(int progress) {
		progressSet.setProgress(progress);
	}
	@Override
	public void onPageTurnModeChanged(boolean scrollMode) {
		contentManager.setScrollMode(scrollMode);
	}

	/**
	 * @return the settings
	 */
	public ReadSettings getSettings() {
		return settings;
	}
	@Override
	public void onFontChanged(int fontSize) {
		// The font size is saved and then passed on as the value for onLineSpacingChanged, which
		// resizes the content and refreshes the text colours.
		settings.setFontSize(fontSize);
		onLineSpacingChanged(fontSize);
	}
	@Override
	public void onScrollModeChanged(boolean check) {
		contentManager.setScrollMode(check);
	}
	/**
	 * The picked colours show at once on the custom background (7) and are kept.
	 */
	@Override
	public void onCustomBgColorChanged(int color) {
		settings.setCustomBgColor(color, colorPicker.getBgRgb());
		onBackgroundIndexChanged(7);
	}
	@Override
	public void onCustomTcColorChanged(int color) {
		settings.setCustomTcColor(color, colorPicker.getTcRgb());
		onBackgroundIndexChanged(7);
	}
	// ---------------------------自定义背景色-----------------
	public void showColorPicker(){
		colorPicker.setCustomBgColorListener(this);
		colorPicker.setCustomTcColorListener(this);
		
		float[] bgRgb = settings.getCustomBgRgb();
		float[] tcRgb = settings.getCustomTcRgb();
		float bgReff = settings.getCustomBgReff();
		float tcReff = settings.getCustomTcReff();
		colorPicker.setPositions(bgRgb, tcRgb, bgReff, tcReff);
		panelController.showPanel(Integer.valueOf(20));
	}
	@Override
	public void onMenuItemClick(int id) {
		// The current panel is hidden first, so each item starts with no panel showing; panel
		// items then show their own panel.
		panelController.hidePanel();
		switch (id) {
		case R.id.bnBack:
			onBackPressed();   //返回上一级
			break;
		case R.id.menu_book_contents:
			// Each book type has its own catalog screen; any other type opens nothing.
			if (bookType == BookType.kLocalEpubBook) {
	               ActivityEpubCatalog.start(this, bookId, EpubCatalogMode.kInReading);
	            }
       		else if (bookType == BookType.kLocalTxtBook){
	               ActivityTxtCatalog.start(ActivityRead.this, bookId, CatalogType.kInReading);
	           }
           else if (bookType == BookType.kOnlineBook){
               ActivityBookCatalog.start(this, bookId, 0);
           }
			break;
		case R.id.btnAutoReadStop:  //停止自动阅读
			contentManager.stopAutoRead();
			break;
			
		case R.id.auto_read:  //自动阅读
			contentManager.startAutoRead();
			break;
		// The progress panel is given the book before it is shown.
		case R.id.menu_progress:  
			progressSet.setIBook(book);
			panelController.showPanel(Integer.valueOf(16));     //进度条
			break;
		case R.id.menu_read_bg:  //阅读背景
			panelController.showPanel(Integer.valueOf(17));
			break;
		case R.id.day_night_switch_or_luminance_set:  
			luminanceSet.refreshState();
			panelController.showPanel(Integer.valueOf(15));
			break;
		case R.id.menu_font:
			panelController.showPanel(Integer.valueOf(14));  //字号
			break;
		// orientation flips between the two fixed values and the saved setting is toggled with it,
		// so settings.isPortrait() matches it the next time onCreate runs.
		case R.id.menu_rotate_screen:  //横竖屏设置
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			settings.toggleOrientation();  //切换保存的屏幕方向
			applyOrientation();
			break;
		case R.id.menu_download:
			book.download(true); //下载
			break;
		case R.id.bnInfoTranscoding:    //转码提醒
			panelController.showPanel(Integer.valueOf(18));
			break;
		case R.id.menu_read_setting:
			ActivityReadSetting.start(this);   //阅读设置
			break;
		case R.id.readError:
			reportError();  //错误报告
		default:
			break;
		}
	}
	/**
	 * 设置阅读模式
	 * @param isDay
	 */
	public void applyReadTheme(boolean isDay){
		settings.toggleDayMode();  //切换日夜模式
		contentManager.setDayMode(isDay);  
		applyBrightness(settings.getBrightness());
		luminanceSet.setLuminance(settings.getBrightness());
		refreshTextColors();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		markUserActivity();  
		//菜单显示时，点击菜单以外区域则关闭菜单
		if (panelController.isPanelShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if (!panelController.getCurrentPanel().isPointInside(x, y)) {
				panelController.hidePanel();
				return true;
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 取消正在进行的请求
	 */
	public void cancelAdRequest(){
		if (adRequest != null){
			adRequest.cancel();
			// Clearing the field lets loadDetail start a new request later.
			adRequest = null;
		}
	}
	
	@Override
	public void onBrightnessChanged(int progress) {
		applyBrightness(progress);
		settings.setBrightness(progress);		
	}
	@Override
	public void onDayNightToggle() {
		applyReadTheme(!settings.isDayMode());
	}
	
	/**
	 * 设置背景代码
	 */
	@Override
	public void onBackgroundIndexChanged(int bgIndex) {
		settings.setBackgroundIndex(bgIndex);
		// Picking a background in night mode switches back to day mode. In that branch the content
		// is told only of the day mode, and contentManager.onBackgroundIndexChanged is not called.
		if (!settings.isDayMode()) {   //夜间模式下切换背景时回到日间模式
			settings.toggleDayMode();
			applyBrightness(settings.getBrightness());
			luminanceSet.setLuminance(settings.getBrightness());
			contentManager.setDayMode(true);
		} else	
			contentManager.onBackgroundIndexChanged(bgIndex);
		refreshTextColors();
	}
	// --------------------------------主菜单----------------
	void showReadMenu() {//显示菜单
		panelController.showPanel(Integer.valueOf(13));   //阅读菜单
	}
	
	/**
	 * 设置行距
	 */
	public void onLineSpacingChanged(int lineSpacing) {
		contentManager.onFontSizeChange(lineSpacing);
		refreshTextColors();
	}
	
	//自动阅读菜单
	void showAutoReadMenu() {
		// Auto reading is paused, not stopped, while its menu is open; the menu's stop button
		// reaches onMenuItemClick as btnAutoReadStop.
		contentManager.pauseAutoRead();  //暂停自动阅读
		panelController.showPanel(Integer.valueOf(19));
	}
	
	/**
	 * Updates the rotate menu item to match, then requests the orientation from the system.
	 */
	void applyOrientation() {   //设置横竖屏
		readMenu.setMenuRotateScreenData(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation);
	}
	
	public boolean isMenuShowing() {
		return panelController.isPanelShowing();
	}
	
	@Override
	public void onBackPressed() {  //返回
        // Back first closes the colour picker (saving its colours), then the overlay, and only
        // then leaves the book.
        if (colorPicker != null && colorPicker.getVisibility() == View.VISIBLE) {
            applyCustomColors();
        }
        else if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
        }
	    else {
			contentManager.stopAutoRead();
			if (bookType == BookType.kOnlineBook){  //网络书
				// An online book that is not on the shelf yet shows dialog 13, which asks whether
				// to add it, instead of finishing. Exceptions from showDialog are swallowed.
				if (Reader.getAppCallback().getBookManager().contains(bookId)) {//如果已经加入到书架中就直接退出
					finish();
				}
				else{
					try {
						showDialog(13);   //是否加入书架
					} catch (Exception e) { //忽略对话框显示异常
						
					}
				}				
			}
			else{
				finish();
			}
		}
	}
	
	/**
	 * settings is fetched before super.onCreate. If book.open() fails, the activity finishes
	 * before any view is bound; Android then goes straight to onDestroy, which is why onDestroy
	 * checks contentManager for null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		settings = Reader.getAppCallback().getReadSettings();
		super.onCreate(savedInstanceState);

		PageStyle.init(getWindowManager());   //初始化页面样式
		loadingDialog = new LoadingDialog(this);   //加载对话框
		initBook();
		if (!book.open()){    //初始书籍
			finish();
			return;
		}
		// The full-screen flag is set before the layout is inflated.
		applyFullScreen();  //设置是否全屏
		setContentView(R.layout.activity_read);
		if (settings.isPortrait()) //是否竖屏
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		else
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Views must be bound before applyOrientation, setupReaderViews and bindListeners, because
		// all three use them.
		bindViews();  //布置视图	
		
		applyOrientation();  //横竖屏设置
		setupReaderViews();   //设置阅读界面及视图
		
		bindListeners();  //捕捉事件		
		handler = new ReadHandler(this);
		// Message 13 is posted through ReadHandler after 10 ms.
		handler.sendEmptyMessageDelayed(13, 10);
		// While the book is still loading, a waiting dialog shows until the book calls back
		// through BookLoadListener.
		if (book.isLoading()){
			waitingDialog = new LoadingDialog(this);
			waitingDialog.show("加载中…");
			book.setLoadListener((BookLoadListener) ActivityRead.this);
		}
		
		// 加载广告配置
		if (NetworkUtil.isConnected(this)) {
			// 获取请求队列
			cn.cydevex.net.HttpSession rq = Reader.getInstance()
					.getRequestQueue();
			// 生成http请求
			cn.cydevex.net.HttpRequest request = new cn.cydevex.net.HttpRequest("http://m.app.example/ad/get_scxs_ad_command.php", rq, new AdConfigListener(
					ActivityRead.this));
			// 提交请求
			request.execute();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog 13 asks whether to add the book to the shelf. Its wording depends on whether the
		// book is finished, and a null book gets the finished wording.
		if (id == 13) {
	        ContextThemeWrapper ctx = new ContextThemeWrapper(this,android.R.style.Theme_Light);
	        AlertDialog.Builder b = new AlertDialog.Builder(ctx);
	        b.setTitle("提示");
	        if (book == null || book.isFinished())
	            b.setMessage("加入书架可方便下次阅读，是否加入?");
	        else
	            b.setMessage("加入书架可接收章节更新通知，是否加入？");
	        b.setPositiveButton("加入书架", new AddShelfClickListener(this));
	        
	        b.setNegativeButton("取消", new CancelClickListener(this));
	        dialog = b.create();
	    }
		else
			dialog = super.onCreateDialog(id);
		return dialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() {
		Logger.log("enter");
		// The settings listener is cleared first so that later settings changes do not reach this
		// finished activity. The book is then unhooked and closed, which matches book.open() in
		// onCreate.
		settings.setListener(null);
		if (contentManager != null)
			contentManager.release();
		handler = null;
		if (book != null){
			book.removeListener(this);
			book.close();
		}
		cancelAdRequest();
		releaseKeepScreenOn();
		if (loadingDialog != null)
			loadingDialog.destroy();
		if (waitingDialog != null){
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		super.onDestroy();
		System.gc();   //释放内存
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back or menu is handled here; repeats of a held key fall
		// through.
		if (event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (panelController.isPanelShowing()) {
					panelController.hidePanel();
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (panelController.isPanelShowing()) {
					panelController.hidePanel();
					return true;
				}
				if (contentManager.isAutoReading()) {
					showAutoReadMenu();
					return true;
				}
				panelController.showPanel(Integer.valueOf(13));
				return true;
			}
		}

		// While a panel is showing, every other key gets the default handling, the volume keys
		// included.
		if (panelController.isPanelShowing()) {
			return super.onKeyDown(keyCode, event);
		}

		// Volume up calls tapNextIfIdle and volume down calls turnNextIfIdle; both key presses are
		// consumed.
		if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
			contentManager.tapNextIfIdle();
		} else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			contentManager.turnNextIfIdle();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		markUserActivity();
		if (panelController.isPanelShowing()) {
			return super.onKeyUp(keyCode, event);
		}
		// Releases of the volume keys are consumed too, matching the presses that onKeyDown
		// handled.
		if (KeyEvent.KEYCODE_VOLUME_UP == keyCode
				|| KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// bnTopBack finishes directly, so it skips the shelf prompt that onBackPressed shows.
		switch (v.getId()) {
		case R.id.textView:
			if(emptyView.getVisibility()==View.VISIBLE)
				emptyView.setVisibility(View.GONE);
			else 
				emptyView.setVisibility(View.VISIBLE);
			break;

		case R.id.rootView:
			if (!isMenuShowing()) 
				showReadMenu();
			break;
    	case R.id.bnTopBack:
    		finish();
    		break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
		Reader.getAppCallback().reportActive();
		markUserActivity();  //保持屏幕常亮
		batteryView.register();
		// Auto reading does not carry over a trip away from the screen: it is stopped, and a toast
		// tells the user.
		if (contentManager.isAutoReading()) {
			Toast.makeText(this, "已退出自动阅读", Toast.LENGTH_SHORT).show();
			contentManager.stopAutoRead();  //退出自动阅读
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the colour picker or the overlay are consumed so they do not reach the views
		// beneath.
		if (v == colorPicker || v == overlayView)
            return true;
        else
            return false;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Android hands the intent to the topmost reader; one of another book closes and passes it
		// on to the readers beneath (or to a new one), so that the book asked for shows.
		if (intent.getIntExtra("book_id", -1) != bookId
				|| BookType.fromId(intent.getIntExtra("book_type", -1)) != bookType) {
			finish();
			startActivity(intent);
		} else if (contentManager != null)
			contentManager.loadCurrentPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
		// Paired with onResume: each time the screen leaves the foreground, auto reading pauses,
		// battery updates stop and the reading position is saved.
		contentManager.pauseAutoRead();  //暂停自动阅读
		batteryView.unregister();
		book.saveProgress();
	}
}
