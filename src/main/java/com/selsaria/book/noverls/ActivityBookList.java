/*
 * Runs the bookshelf screen, which shows online, local or combined books in one ListView by
 * swapping its adapter, with a search header that filters the current mode into separate result
 * lists. onCreate gets the two managers and then calls findViews, initViews and bindListeners in
 * that order, because each step uses what the one before it set up. Callbacks from the managers
 * and the fetcher refresh adapters and the message badge. listMode, searching and popupShowing
 * decide what back and the clear button restore. A missing local file leads to an overlay whose
 * confirm removes the entry stored in pendingFileIndex.
 */
package com.selsaria.book.noverls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.util.StringUtil;
import com.selsaria.book.noverls.ad.GdtAdManager;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoadListener;
import com.selsaria.book.noverls.model.download.BookListItem;
import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.model.download.DownloadListener;
import com.selsaria.book.noverls.model.download.OnlineBookItem;
import com.selsaria.book.noverls.model.task.BookTask;
import com.selsaria.book.noverls.ui.account.ActivityPersonalCenter;
import com.selsaria.book.noverls.ui.ad.ActivityAdAppList;
import com.selsaria.book.noverls.ui.config.AdGate;
import com.selsaria.book.noverls.ui.local_read.ActivityFileList;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookItem;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookListener;
import com.selsaria.book.noverls.ui.local_read.data.LocalBookManager;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;

import java.io.File;
import java.util.ArrayList;

public class ActivityBookList extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnAlertLeftClickListener, OnAlertRightClickListener, AvatarLoadListener, DownloadListener, LocalBookListener{
	/**
	 * Shown in place of listView when online mode has no items; hideEmptyTip and onDataChanged
	 * always set it and listView to opposite visibilities.
	 */
	private View emptyTip;
	private View headerLayout;
	private BannerAdView bannerAd;
	private View personalButton;
	/**
	 * Inflated without a parent and added as a list header, so it stays on top whichever adapter
	 * is set; showGdtAd also puts its ad view here.
	 */
	View searchHeader;
	private View clearEditButton;
	private ImageView importButton;
	private ImageView shelfMenuArrow;
	private View shelfMenu;
	private TextView messageCount;
	private TextView commentView;
	private TextView headerTitle;
	/**
	 * Created on first use by showDeleteCoverDialog and then only hidden or shown.
	 */
	private AlertDialog2 confirmDialog;
	private BookPopupView popupView;
	private ListView listView;
	
	OnlineBookAdapter onlineAdapter;
	LocalBookAdapter localAdapter;
	
	BookManager bookManager;
	LocalBookManager localBookManager;
	
	EditText searchEdit;
	
	ArrayList onlineCache;
	ArrayList localCache;
	
	SearchOnlineAdapter searchOnlineAdapter;
	FontChangeListener searchLocalAdapter;

	/**
	 * Cleared and rebuilt by every performSearch call.
	 */
	ArrayList searchOnlineResults;
	ArrayList searchLocalResults;
		
	/**
	 * Starts in online mode; it picks the adapter restored when a search ends and whether the
	 * empty tip may appear.
	 */
	BookListMode listMode = BookListMode.kOnlineBook;
	/**
	 * Set by a long-press just before showDialog(13); onPrepareDialog reads bookTitle so the
	 * reused dialog shows the latest book.
	 */
	int bookId;
	String bookTitle;
	
	int initialIndex = -1;
	boolean searching = false;
	boolean popupShowing = false;
	/**
	 * Holds the id of the local book whose file was missing, not a list position;
	 * onAlertRightClick acts on it.
	 */
	int pendingFileIndex = -1;
	
	/**
	 * Receives the delayed message posted by showGdtAd.
	 */
	private Handler handler = new SettingPanel(this);
	
	private final int importRequestCode;
	
	public ActivityBookList() {
		importRequestCode = 1;
	}
	
	/**
	 * The clear button and the search box are looked up in searchHeader, not in the activity
	 * layout, because the header is inflated separately and is not yet in the view tree.
	 */
	private void findViews() {
		messageCount = (TextView)findViewById(R.id.messageCount);
		final LayoutInflater inflater = getLayoutInflater();
		searchHeader = inflater.inflate(R.layout.view_search_in_book_list, null);
		
		emptyTip = findViewById(R.id.textEmptyListTip);
		listView = (ListView)findViewById(R.id.listBooks);
		personalButton = findViewById(R.id.imaPersonal);
		clearEditButton = searchHeader.findViewById(R.id.bnClearEdit);
		searchEdit = (EditText)searchHeader.findViewById(R.id.editSearchKey);
		importButton = (ImageView)findViewById(R.id.importView);
		shelfMenu = findViewById(R.id.shelfMenuView);
		headerTitle = (TextView)findViewById(R.id.headerView);
		shelfMenuArrow = (ImageView)findViewById(R.id.shelfMenu_ele);
		commentView = (TextView)findViewById(R.id.bnComment);
		headerLayout = findViewById(R.id.headerLayout);
	}
	
	/**
	 * The header is added before the first setAdapter because older ListView versions reject
	 * addHeaderView after an adapter is set. onDataChanged runs last because it needs
	 * onlineAdapter.
	 */
	private void initViews() {
		updateUserLabel();
		listView.addHeaderView(searchHeader);
		onlineAdapter = new OnlineBookAdapter(this);
		listView.setAdapter(onlineAdapter);
		localAdapter = new LocalBookAdapter(this);
		searchOnlineAdapter = new SearchOnlineAdapter(this);
		searchLocalAdapter = new FontChangeListener(this);
		
		searchOnlineResults = new ArrayList();
		searchLocalResults = new ArrayList();

		onDataChanged();
	}
	
	/**
	 * Each registration on the fetcher and the two managers here is undone in onDestroy.
	 */
	private void bindListeners() {
		(Reader.getInstance().getBookFetcher()).addListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		bookManager.addListener(this);
		localBookManager.addListener(this);
		personalButton.setOnClickListener(this);
		clearEditButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(searchWatcher);
		importButton.setOnClickListener(this);
		commentView.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		findViewById(R.id.shelfMenuView).setOnTouchListener(this);
		findViewById(R.id.allBook).setOnClickListener(this);
		findViewById(R.id.onLineBook).setOnClickListener(this);
		findViewById(R.id.localEpubBook).setOnClickListener(this);
	}
	
	/**
	 * A null count hides the badge with INVISIBLE, so it keeps its space in the layout.
	 */
	private void updateUserLabel() {
		if (Reader.getInstance().getBookFetcher().getMessageCount() != null) {
			messageCount.setVisibility(View.VISIBLE);
			messageCount.setText(Reader.getInstance().getBookFetcher().getMessageCount());
		}else {
			messageCount.setVisibility(View.INVISIBLE);
			messageCount.setText("");
		}
	}
	
	/**
	 * Matching uses String.contains, so it is case-sensitive and an empty key matches every title:
	 * with titles "Dune" and "Dune Messiah", the key "Mess" yields one result. The a_2.a call runs
	 * only when a search starts with non-empty text. In all-books mode neither branch runs: the
	 * result lists stay empty and the adapter is unchanged, but searching still becomes true.
	 */
	final void performSearch() {
		if (!searching && searchEdit.getText().toString().length() > 0)
			com.umeng.a.a_2.a(this, "bookshelf_search");

		searchOnlineResults.clear();
		searchLocalResults.clear();
		
		if (listMode == BookListMode.kOnlineBook) {
			for (int i = 0; i < bookManager.getCount(); i++)
				if (bookManager.getItem(i).getTitle().contains(searchEdit.getText().toString())) {
					// Online results wrap the task found by book id, not the manager's item
					// itself.
					BookTask taskInfo = Reader.getInstance().getTasks().getTask(bookManager.getItem(i).getId());
					OnlineBookItem onlineItem = new OnlineBookItem(taskInfo);
					searchOnlineResults.add(onlineItem);
				}
			listView.setAdapter(searchOnlineAdapter);
			searchOnlineAdapter.notifyDataSetChanged();
		}else if (listMode == BookListMode.kLocalbook) {
			for (int i = 0; i < localBookManager.getCount(); i++) {
				if (localBookManager.getItem(i).getTitle().contains(searchEdit.getText().toString())) {
					LocalBookItem localItem = localBookManager.getItem(i);
					searchLocalResults.add(localItem);
				}
			}
			listView.setAdapter(searchLocalAdapter);
			searchLocalAdapter.notifyDataSetChanged();
		}
		
		searching = true;
		searchEdit.requestFocus();
	}
	
	/**
	 * Only acts when the tip is visible, which puts back the listView that onDataChanged hid.
	 */
	private void hideEmptyTip() {
		if (emptyTip.getVisibility() == View.VISIBLE) {
	    	emptyTip.setVisibility(View.GONE);
	    	listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The arrow points up while the menu is open; the bitmap is decoded again on every call.
	 */
	private void updateShelfMenuArrow() {
		if (shelfMenu.getVisibility() == View.VISIBLE) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shelfmenu_ele_up);
			shelfMenuArrow.setImageBitmap(bitmap);
		}else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shelfmenu_ele_down);
			shelfMenuArrow.setImageBitmap(bitmap);
		}
	}

	/**
	 * The result comes back to onActivityResult, which checks only the result code and ignores the
	 * request code.
	 */
	private void openFileList() {
		Intent intent = new Intent(this, ActivityFileList.class);
		this.startActivityForResult(intent, 1);
	}
	
    /**
     * Any failure to start the store page, such as no app handling market URIs, is caught and
     * ignored.
     */
    public static void rateApp(Context context, String str) {
		com.umeng.a.a_2.a(context, str);
		try {
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (Exception e) {
		}
    }

    /**
     * The share text is read under the key "shareapp", and the built-in text is used when it is
     * empty. The send intent is started directly, without a chooser.
     */
    public static void shareApp(Context context, String str) {
		com.umeng.a.a_2.a(context, str);
		try {
			String shareStr = com.umeng.a.a_2.b(context, "shareapp");
			if (StringUtil.isEmpty(shareStr))
				shareStr = "@快读免费小说 - 看小说必备神器，不解释，谁用谁知道！http://www.myapp.com/appdetail/a/618539?g_f=990935";

			Intent intent = new Intent(Intent.ACTION_SEND);   
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");   
			intent.setType("text/plain");   
			intent.putExtra(Intent.EXTRA_TEXT, shareStr);      
			context.startActivity(intent); 
		} catch (Exception e) {
		}
    }

	/**
	 * The ad view goes into the header's ads container, so it scrolls with the list. Ads refresh
	 * every 60 seconds, and a message is posted to handler three seconds later.
	 */
	final void showGdtAd(LayoutInflater inflater, String appId, String posId) {
		RelativeLayout layout = (RelativeLayout)searchHeader.findViewById(R.id.ads);
		View view = inflater.inflate(R.layout.ads_layout_gdt, null);
		layout.addView(view);

		GdtAdManager.init(this, handler, appId, posId);
		GdtAdManager.getInstance().setRefreshInterval(60000L);
		GdtAdManager.getInstance().bindView(view);
		GdtAdManager.getInstance().setListener(new GdtAdListener(this));

		handler.sendEmptyMessageDelayed(9001, 3000L);
	}
	
	/**
	 * Exactly one argument is expected to be non-null: an online item passes bookManager and a
	 * local item passes localBookManager. The overlay is created once and reused.
	 */
	private void showItemPopup(DayModeListener onlineItem, LocalBookItemView localItem) {
		if (popupView == null) {
			popupView = new BookPopupView(this, this);
			popupView.setOnTouchListener(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			FrameLayout layout = (FrameLayout)findViewById(R.id.rootView);
			layout.addView(popupView, params);
		}
		
		if (onlineItem != null)
			popupView.setBook(((BookListItem)onlineItem.getTag()).getTitle(), ((BookListItem)onlineItem.getTag()).getId(), bookManager, null);
		else
			popupView.setBook(((LocalBookItem)localItem.getTag()).getTitle(), ((LocalBookItem)localItem.getTag()).getId(), null, localBookManager);
		
		popupView.getViews();
		popupView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The overlay is built and added to rootView on the first call and reused afterwards. Closing
	 * only hides the overlay and never removes it from the layout.
	 */
	final void showDeleteCoverDialog(final String text) {
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog2(this, "提示", "文件不存在，是否删除封面？", "取消", "确定");
			confirmDialog.setOnTouchListener(this);
			confirmDialog.setOnLeftClickListener(this);
			confirmDialog.setOnRightClickListener(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			FrameLayout layout = (FrameLayout)findViewById(R.id.rootView);
			layout.addView(confirmDialog, params);
		}
		confirmDialog.getViews();
		confirmDialog.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Field initializers run during construction, so this exists before onCreate registers it in
	 * bindListeners.
	 */
	private TextWatcher searchWatcher = new PageView(this);
	
	/**
	 * Any OK result switches from online to local mode. If the mode is already local or all,
	 * nothing changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK && listMode == BookListMode.kOnlineBook) {
			listMode = BookListMode.kLocalbook;
			headerTitle.setText("本地图书");
			hideEmptyTip();
			listView.setAdapter(localAdapter);
			localAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onAlertLeftClick(View view) {
		confirmDialog.setVisibility(View.GONE);
	}
	
	/**
	 * Both calls take the book id saved by onItemClick before the overlay was shown.
	 */
	@Override
	public void onAlertRightClick(View view) {
		localBookManager.removeBook(pendingFileIndex);
		localBookManager.deleteBookInfo(pendingFileIndex);
		confirmDialog.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the popup, then leaves search, and only then goes to the parent
		// activity. Leaving search restores the adapter for the current mode.
		if (popupShowing) {
			popupView.setVisibility(View.GONE);
			popupShowing = false;
		}else if (searching){
			searchEdit.setText("");
			if (listMode == BookListMode.kOnlineBook)
				listView.setAdapter(onlineAdapter);
			else if (listMode == BookListMode.kLocalbook)
				listView.setAdapter(localAdapter);
			searching = false;
		}else
			getParent().onBackPressed();
	}
	
	/**
	 * A tap on the header only opens the shelf menu. It closes through a touch on the menu in
	 * onTouch or through one of its three entries.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imaPersonal:
			ActivityPersonalCenter.launch(this);
			break;
		case R.id.bnComment:
			ActivityAdAppList.start(this);
			break;
		case R.id.headerLayout:
			shelfMenu.setVisibility(View.VISIBLE);
			updateShelfMenuArrow();
			break;
		case R.id.importView:
			openFileList();
			break;
		case R.id.allBook:
			headerTitle.setText("全部图书");
			listMode = BookListMode.kAllBook;
			hideEmptyTip();
			// A new combined adapter is built each time this entry is chosen.
			listView.setAdapter(new AllBookAdapter(onlineAdapter, localAdapter));
			shelfMenu.setVisibility(View.GONE);
			updateShelfMenuArrow();
			break;
		case R.id.onLineBook:
			listMode = BookListMode.kOnlineBook;
			headerTitle.setText("在线图书");
			listView.setAdapter(onlineAdapter);
			onlineAdapter.notifyDataSetChanged();
			shelfMenu.setVisibility(View.GONE);
			updateShelfMenuArrow();
			break;
		case R.id.localEpubBook:
			listMode = BookListMode.kLocalbook;
			headerTitle.setText("本地图书");
			hideEmptyTip();
			listView.setAdapter(localAdapter);
			localAdapter.notifyDataSetChanged();
			shelfMenu.setVisibility(View.GONE);
			updateShelfMenuArrow();
			break;
		// Ends the search like back does, but keeps focus in the search box.
		case R.id.bnClearEdit:
			searchEdit.setText("");
			searchEdit.requestFocus();

			if (listMode == BookListMode.kOnlineBook)
				listView.setAdapter(onlineAdapter);
			else if (listMode == BookListMode.kLocalbook)
				listView.setAdapter(localAdapter);
			
			searching = false;
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book_list);
        bookManager = Reader.getAppCallback().getBookManager();
        localBookManager = Reader.getAppCallback().getLocalBookManager();
        findViews();
        initViews();
        bindListeners();

		// ad
		if (AdGate.isAdEnabled(this)) {
			HttpSession session = Reader.getInstance().getRequestQueue();
			HttpRequest request = new HttpRequest("http://m.shelfapp.example/ad/get_scxs_ad_command.php", session, new DrawMode(this));
			request.execute();
		}
    }
	
	/**
	 * Id 13 lists three actions for the long-pressed book, handled by ReloadCallback, and -1 means
	 * no row starts checked. Id 14 asks to confirm downloading every book on the shelf. Any other
	 * id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog = null;
		ArrayList list;
		AlertDialog.Builder builder;
		ContextThemeWrapper theme = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		switch (id) {
		default:
			break;
		case 13:
			builder = new AlertDialog.Builder(theme);
			builder.setTitle(bookTitle);
			list = new ArrayList();
			list.add("查看详情");
			list.add("移出书架");
			list.add("删除本地文件");
			builder.setSingleChoiceItems(new ArrayAdapter(theme, android.R.layout.simple_list_item_1, list), -1, new ReloadCallback(this));
			alertDialog = builder.create();
			break;
		case 14:
			ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
			AlertDialog.Builder builder1 = new AlertDialog.Builder(themeWrapper);
			builder1.setTitle("提示");
			builder1.setMessage("确定下载书架里所有小说？");
			builder1.setPositiveButton("确定", new NextPageCallback(this));
			builder1.setNegativeButton("取消", new AutoReadTask(this));
			alertDialog = builder1.create();
			break;
		}
		return alertDialog;
	}
	
	/**
	 * Listeners are removed first, so the fetcher and managers stop calling into the destroyed
	 * activity.
	 */
	protected void onDestroy()
	{
		Reader.getInstance().getBookFetcher().removeListener(this);
		bookManager.removeListener(this);
		localBookManager.removeListener(this);
		onlineAdapter.release();
		searchOnlineAdapter.release();

		searchLocalResults.clear();
		searchOnlineResults.clear();
		onlineCache.clear();
		localCache.clear();
		
		super.onDestroy();
	}
	  
	/**
	 * Rows are told apart by view type, not position, so the search header row matches neither
	 * branch and is ignored. An online book opens in the reader and then has its update flag
	 * cleared. A local book opens only for the formats "epub" and "txt"; other formats do nothing.
	 */
	public void onItemClick(AdapterView adapter, View view, int indext, long id) {
		if ((view instanceof DayModeListener)) {
			final BookListItem tag = (BookListItem)view.getTag();
			ActivityRead.start(this, tag.getId(), BookType.kOnlineBook);
			if (tag.hasUpdate())
				tag.clearUpdate();
		}
		
		if ((view instanceof LocalBookItemView)) {
			LocalBookItem item = (LocalBookItem)view.getTag();
			int index = item.getId();
			String path = item.getPath();
			File file = new File(path);
			if (!file.exists()) {
				pendingFileIndex = index;
				showDeleteCoverDialog(item.getTitle());
			} else {
				String fileType = item.getFormat();
				if (fileType.equals("epub"))
					ActivityRead.start(this, index, BookType.kLocalEpubBook);
				else if (fileType.equals("txt"))
					ActivityRead.start(this, index, BookType.kLocalTxtBook);
			}
		}
	}
	
	/**
	 * Always returns true, consuming the press so no click follows; only online rows open dialog
	 * 13.
	 */
	public boolean onItemLongClick(AdapterView adapter, View view, int position, long arg3) {
		if (view instanceof DayModeListener) {
			final BookListItem item = (BookListItem)view.getTag();
			bookId = item.getId();
			bookTitle = item.getTitle();
			showDialog(13);
		}
		return true;
	}
	
	/**
	 * Pairs with onResume: the book manager is active only while the screen is in front.
	 */
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
		
		bookManager.setActive(false);
	}
	
	/**
	 * showDialog reuses the dialog after creating it, so the title is set again here, or an
	 * earlier book's title would remain.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (13 == id)
			dialog.setTitle(bookTitle);
	}

	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);

		Reader.getAppCallback().refresh();
		bookManager.setActive(true);

		if (GdtAdManager.getInstance() != null)
			GdtAdManager.getInstance().resume();

		// The banner is created on the first resume only.
		if (bannerAd == null)
			bannerAd = new BannerAdView(this, true, true, (ViewGroup)findViewById(R.id.layout),
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Returning true for the popup and the confirm overlay consumes touches, so they do not reach
	 * the list beneath. A touch on the open shelf menu closes it.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		boolean ret = false;
		if (view == popupView) {
			ret = true;
		}else if (view == shelfMenu) {
			shelfMenu.setVisibility(View.GONE);
			updateShelfMenuArrow();
			ret = true;
		}else if (view == confirmDialog)
			ret = true;
		return ret;
	}
	
	@Override
	public void onMessageUpdated(boolean ret, String user) {
		if (ret)
			updateUserLabel();
	}
	
	@Override
	public void onDataChanged() {
		// The empty tip reflects only the online adapter's count and is shown only in online mode.
		onlineAdapter.notifyDataSetChanged();
		
		 if (listMode == BookListMode.kOnlineBook && onlineAdapter.getCount() == 0) {
			 emptyTip.setVisibility(View.VISIBLE);
			 listView.setVisibility(View.GONE);
		 }else if (listView.getVisibility() != View.VISIBLE) {
			 emptyTip.setVisibility(View.GONE);
			 listView.setVisibility(View.VISIBLE);
		 }
	}
	
	/**
	 * Only the local adapter is refreshed; the empty tip is left as it is.
	 */
	@Override
	public void onLocalDataChanged() {
		localAdapter.notifyDataSetChanged();
	}
}
