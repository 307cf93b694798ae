/*
 * Shows the detail screen for one book, identified by an id and a name passed as intent extras,
 * and lets the user read, shelve, download and comment on it. loadIntent picks the shared download
 * task, the BookInfoModel and a BookClubModel for that id, and registers this activity as their
 * listener; the same path runs again from onNewIntent when another book reuses the instance. Book
 * details are fetched only when the model says they are needed. The callbacks onBookInfoLoaded,
 * onCommentsUpdated, onCoverLoaded, onBookClubLoaded and onAdListLoaded then fill in the views.
 * onCreate has to bind the views before loadIntent runs, because loadIntent writes to the
 * navigation bar and attaches click listeners to them.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tiebasdk.TiebaSDK;
import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.ad.AdList;
import com.selsaria.book.noverls.model.ad.AdListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.info.BookCommentListener;
import com.selsaria.book.noverls.model.info.BookCommentModel;
import com.selsaria.book.noverls.model.info.BookDetailListener;
import com.selsaria.book.noverls.model.info.BookInfoListener;
import com.selsaria.book.noverls.model.info.BookInfoModel;
import com.selsaria.book.noverls.model.info.CommentListener;
import com.selsaria.book.noverls.model.tag.TagItem;
import com.selsaria.book.noverls.model.download.BookManager;
import com.selsaria.book.noverls.model.task.BookTask;
import com.selsaria.book.noverls.model.task.BookTaskListener;
import com.selsaria.book.noverls.ui.ad.ViewAdItem;
import com.selsaria.book.noverls.ui.book_club.ActivityBookClubInfo;
import com.selsaria.book.noverls.ui.book_club.BookClubListener;
import com.selsaria.book.noverls.ui.book_club.BookClubModel;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostList;
import com.selsaria.book.noverls.ui.read.ActivityRead;
import com.selsaria.book.noverls.ui.read.BookType;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.net.NetworkUtil;
import cn.cydevex.util.Logger;
import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.drawable.BlurDrawable;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.ui.widget.ProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书详情界面
 */
public class ActivityBookInfo extends Activity implements
View.OnClickListener, View.OnTouchListener,
OnSupportClickListener,
OnPublishClickListener,
OnEditCancelListener, OnEditConfirmListener,
AdListener,
CommentListener,
BookInfoListener,
BookCommentListener, 
BookDetailListener, BookTaskListener,
BookClubListener
{
	// Intent参数名
	private static final String KBookId = "book_id";
	/**
	 * Extra keys shared by open() and loadIntent(); a missing id is read back as -1.
	 */
	private static final String KBookName = "book_name";
	
	/**
	 * Recommendation slot; it becomes visible only when recommendAd loads at least one item.
	 */
	private ViewAdItem bookInfoAd;
	private AdList recommendAd;
	
	BookClubModel bookClub;
	View tiebaView;
	TextView tiebaTitle;
	TextView tiebaText;
	
	// 图书id
	private int bookId;
	String bookName;
	
	/**
	 * Id given to showDialog/onCreateDialog for the download confirmation shown when Wi-Fi is off.
	 */
	private static final int KTipDialogId = 13;
	
	/// 进度
	private ProgressDialog progressDialog;

	/**
	 * Cached per book through BookInfoModel.forBook. It also owns the cover and comment models
	 * whose listeners this activity sets and clears.
	 */
	private BookInfoModel bookInfoModel;
	
	/// Book缓存数据
	private BookTask bookData;
    // 导航栏部件
    private NavigationBar navBar;
    // 封面
    private ImageView bookCover;
    
    ///  各界面部件
    // 书籍信息
    private View bookInfoView;
    // 加载失败
    private View loadFailView;

    // 作者名
    private TextView authorView;
    
    // 蒙板
    private View overlayView;
    // 作者栏背景
    private BlurDrawable coverDrawable;
    
    // 按钮
	private Button readButton;
	private Button addToShelfButton;
	private Button downloadButton;
	private TextView commentButton;
	
	// 评论
	private TextView commentCount;
	private ViewCommentTextViewList commentList;
	private AlertDialog2 commentDialog;
	private int commentTotal;
	/**
	 * Items are cast to TagItem in onSupportClick; the list is refreshed from the comment model by
	 * loadComments.
	 */
	private ArrayList comments;
    private View noCommentLayout;
    private View someCommentLayout;
	
    // 简介
	private TextView introView;
	
	private PopupView popup;
	
	// 书架
	private BookManager bookshelf;
	
	/**
	 * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one. In that
	 * case the new extras arrive through onNewIntent, which reloads the screen for the new book.
	 */
	public static void open(Context context, int bookId, String bookName)
	{
		Logger.log("id: " + bookId + ", name: " + bookName);
		Intent intent = new Intent(context, ActivityBookInfo.class);
		intent.putExtra(KBookId, bookId);
		intent.putExtra(KBookName, bookName);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * A null book is ignored, so no screen opens.
	 */
	public static void openBook(Context context, Book book)
	{
		if (book == null)
			return;
		open(context, book.getId(), book.getName());
	}
	
	/**
	 * Can run more than once on the same instance. Listeners on the previous book's task and
	 * models are detached first so their late callbacks do not update the screen for the new book.
	 */
	private void loadIntent(Intent intent)
	{
		bookId = intent.getIntExtra(KBookId, -1);
		bookName = intent.getStringExtra(KBookName);
		
		if (bookData != null) 
			bookData.removeListener(this);
		if (bookInfoModel != null) 
		{	
			bookInfoModel.setListener(null);
			bookInfoModel.getCommentModel().setListener(null);
		}
		
		// The task comes from the app-wide task registry for this id. The name from the intent is
		// copied onto it because toggleBookShelf builds its toasts from bookData.getName().
		bookData = Reader.getAppCallback().getTasks().getTask(bookId); 
        bookData.setName(bookName);
		bookInfoModel = BookInfoModel.forBook(bookId);
		bookClub = new BookClubModel(bookId);
		bookClub.load();
		bookClub.setListener(this);
		
		// Must run after bookData is replaced, because bindClickListeners also registers this
		// activity on the new task.
		bindClickListeners();
		
		// 导航栏标题
        navBar.setTitle(bookName);
        
		// A model that is already filled, for example when reopening a book seen before, is shown
		// at once without the progress dialog. Otherwise showBookInfo waits for onBookInfoLoaded.
		if (bookInfoModel.needsLoad()) 
		{
			loadBookInfo();
		}
		else
			showBookInfo();
		
		// 更新评论信息
		requestComments();
	}
    
	/**
	 * The author bar background is a blurred copy of the book_author drawable. It is recycled in
	 * onDestroy.
	 */
	private void initCoverDrawable()
	{
		coverDrawable = new BlurDrawable();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.book_author);
		coverDrawable.setBitmap(bitmap, 5, 20);
	}
	
	/**
	 * Book club tieba state 1 shows the entry and starts the SDK; any other value hides it.
	 */
	private void updateTiebaView()
	{
		if (bookClub.getTiebaState() == 1) {
			tiebaView.setVisibility(View.VISIBLE);
			openTieba();
		} else {
			tiebaView.setVisibility(View.GONE);
		}
	}
	
	private void openTieba()
	{
		TiebaSDK.init(getApplication());
		TiebaSDK.setFrom("kuaidu_sdk");
		// The check runs on its own background thread so this UI thread is not blocked.
		new Thread(new TiebaCheckTask(this)).start();
	}
	
	/// 加载bookInfoModel
	private void loadBookInfo()
    {
    	// Listener is set before load() so the completion callback cannot be missed.
    	progressDialog.show("详情加载中", new LoadingCancelListener(this));
    	
        bookInfoModel.setListener(this);
        bookInfoModel.load();
    }
	
	/**
	 * Comments are refreshed on every loadIntent, whether or not the details were cached; the
	 * result arrives in onCommentsUpdated.
	 */
	private void requestComments()
	{   
        bookInfoModel.getCommentModel().setListener(this);
        bookInfoModel.getCommentModel().refresh();
	}
	
	private void bindViews()
	{
        navBar = (NavigationBar) findViewById(R.id.navBar);
        // 封面
        bookCover = (ImageView) findViewById(R.id.imgBookCover);

        // 书信息
        bookInfoView = findViewById(R.id.viewBookInfo);
        // 加载失败
        loadFailView = findViewById(R.id.viewLoadFail);
        
        authorView = (TextView) findViewById(R.id.textAuthor);
        readButton = (Button) findViewById(R.id.btnRead);
        addToShelfButton = (Button) findViewById(R.id.btnAddToBookList);
        downloadButton = (Button) findViewById(R.id.btnDownloadBook);

        // 评论
        commentButton = (TextView) findViewById(R.id.iSayButton);
        commentCount = (TextView) findViewById(R.id.commentNumber);
        commentList = (ViewCommentTextViewList) findViewById(R.id.allCommentTag);
        noCommentLayout = findViewById(R.id.noCommentLayout);
        someCommentLayout = findViewById(R.id.someCommentlayout);
        introView = (TextView) findViewById(R.id.textBookIntroduction);
        
        // 贴吧
        tiebaView = findViewById(R.id.tiebaView);
        tiebaTitle = (TextView) findViewById(R.id.tiebaTitle);
        tiebaText = (TextView) findViewById(R.id.tiebaText);
        
        bookInfoAd = (ViewAdItem) findViewById(R.id.bookinfoAd);
	}
	
	/**
	 * Requires initCoverDrawable and bindViews to have run first, because it uses both
	 * coverDrawable and authorView.
	 */
	private void setCoverBackground()
	{
		authorView.setBackgroundDrawable(coverDrawable);	
    }
	
	/**
	 * The recommendation list is only built when the app config state is 1. Otherwise recommendAd
	 * stays null, which onDestroy checks for.
	 */
	private void loadRecommend()
	{
		if (Reader.getInstance().getAppConfig().getState() == 1) {
			recommendAd = new AdList(AdPosition.kBookInfo, 1,
					com.selsaria.book.noverls.model.ad.AdType.kBookInfoRecommend);
			recommendAd.setListener(this);
		}
	}
	
	/**
	 * Called after a refresh and after a successful publish; it re-reads the total and the list
	 * from the comment model each time.
	 */
	private void loadComments()
	{
		BookCommentModel model = bookInfoModel.getCommentModel();
		commentTotal = model.getTotalCount();
		comments = model.getComments();
		String info="共有"+commentTotal+"人发表了观点";
		commentCount.setText(info);
		
		// An empty list swaps in the no-comment layout. For example, a total of 5 with 3 returned
		// comments shows the text with 5 and a list of 3.
		if (comments.size() == 0) {
			someCommentLayout.setVisibility(View.GONE);
			noCommentLayout.setVisibility(View.VISIBLE);
		}
		else {
			someCommentLayout.setVisibility(View.VISIBLE);
			noCommentLayout.setVisibility(View.GONE);
			commentList.setData(comments, true);
		}
	}
	
	/// 显示书籍信息
	private void showBookInfo()
	{    
		// Subscribes to the cover first; if the bitmap is not ready yet, onCoverLoaded sets it
		// later.
		bookInfoModel.getCover().addListener(this);
		//绑定
		authorView.setVisibility(View.VISIBLE);
	    authorView.setText(bookInfoModel.getAuthor() + "作品");
		((TextView)findViewById(R.id.textClassify)).setText("分类：" + bookInfoModel.getCategory());
		((TextView)findViewById(R.id.textWordNumber)).setText("字数：" + bookInfoModel.getWordCount());
		((TextView)findViewById(R.id.textBookState)).setText("状态：" + bookInfoModel.getState());
		((TextView)findViewById(R.id.textBookIntroduction)).setText(bookInfoModel.getIntroduction());
		((TextView)findViewById(R.id.textLastUpdateTitle)).setText("最近更新" + "    " + bookInfoModel.getLastUpdateTime());
		((TextView)findViewById(R.id.textLastUpdateChapter)).setText(bookInfoModel.getLastChapterTitle());
		
		bookCover.setImageBitmap(bookInfoModel.getCover().getBitmap());

		loadComments();
		
		updateShelfButton();
	}
	
	/**
	 * Reads membership from the shared BookManager, so the label also reflects changes made on
	 * other screens. It is called again from onResume.
	 */
	private void updateShelfButton()
	{
		if (bookshelf.contains(bookId))
			addToShelfButton.setText("移出书架");
		else
			addToShelfButton.setText("加入书架");
	}
	
    /// 注册监听器
    private void bindClickListeners()
    {      
        findViewById(R.id.btnRead).setOnClickListener(this);
        findViewById(R.id.btnAddToBookList).setOnClickListener(this);
        ((Button)findViewById(R.id.btnDownloadBook)).setOnClickListener(this);
        
        findViewById(R.id.textReadCatalog).setOnClickListener(this);
        
        findViewById(R.id.viewgroupLastUpdate).setOnClickListener(this);
        
        // 重试
        findViewById(R.id.bnReTry).setOnClickListener(this);
        
        // 导航栏
        navBar.getLeftBn().setOnClickListener(this);
        navBar.getRightBn().setOnClickListener(this);
        
        // 作者作品
        authorView.setOnClickListener(this);
        
        // Paired with the removeListener calls in loadIntent and onDestroy. Each book's task
        // therefore has this activity registered at most once.
        bookData.addListener(this);
        
        // 评论
        commentButton.setOnClickListener(this);
        commentList.setOnSupportClickListener(this);
        commentList.setOnPublishClickListener(this);
        
        introView.setOnClickListener(this);
        tiebaView.setOnClickListener(this);
        findViewById(R.id.boardView).setOnClickListener(this);
        
    }
    
    static final String DOWNLOAD_BOOK_ITEM = "download_book_read_state" ;
    
    /**
     * Starts the whole-book download and refreshes the shelf label. The reported label holds the
     * integer read percentage, for example 3 of 40 chapters gives 300/40 = 7, so
     * "reading_percent_7". With zero chapters it sends 0 and avoids a divide by zero.
     */
    final void doDownload()
    {
    	bookData.download(true);
    	updateShelfButton();
        com.umeng.a.a_2.a(this, DOWNLOAD_BOOK_ITEM, 
        		"reading_percent_" + ((bookData.getReadProgress().getChapterCount() > 0) ?
        			(bookData.getReadProgress().getReadChapter()*100/bookData.getReadProgress().getChapterCount()) : 0));
    }
    
    /**
     * Builds a fresh in-layout dialog filling rootView rather than a system Dialog. This activity
     * receives its left/right buttons and touches, and onBackPressed can hide it.
     */
    private void showCommentDialog()
    {
    	commentDialog = new AlertDialog2(this, "发表评论", "8个字以内…", "取消", "确定");
    	commentDialog.setOnTouchListener(this);
    	commentDialog.setOnLeftClickListener(this);
    	commentDialog.setOnRightClickListener(this);
    	
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
    	((FrameLayout)findViewById(R.id.rootView)).addView(commentDialog, params);
    	
    	commentDialog.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Logger.log("enter");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_book_info);
        
        // Order matters: the drawable must exist before setCoverBackground, and bindViews before
        // loadIntent.
        initCoverDrawable();

        bookshelf = Reader.getAppCallback().getBookManager();
        progressDialog = new ProgressDialog(this);
        
        bindViews();
        setCoverBackground();
        
        // 加载intent数据
        loadIntent(getIntent());
        
        loadRecommend();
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

    	// Refreshes shared app state and the shelf label each time the screen returns to the
    	// foreground.
    	Reader.getAppCallback().refresh();
    	updateShelfButton();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	Logger.log("enter");
    	super.onNewIntent(intent);
    	// Delivered when open() reorders an existing instance to the front; it switches the screen
    	// to the book in the new extras.
    	loadIntent(intent);
    }
    
    @Override
    protected void onDestroy()
    {
    	Logger.log("enter");
    	// Detaches every listener this screen registered so no model calls back into a destroyed
    	// activity, then frees the dialog and the blurred bitmap.
    	bookInfoModel.getCover().removeListener(this);
    	bookInfoModel.setListener(null);
    	bookInfoModel.getCommentModel().setListener(null);
    	bookClub.setListener(null);
    	if (recommendAd != null)
    		recommendAd.release();
    	bookData.removeListener(this);
    	progressDialog.release();
    	coverDrawable.recycle();
        super.onDestroy();
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog;
    	if (id == KTipDialogId)
    	{
    		// The themed wrapper gives this confirmation the light platform theme. Confirm and
    		// cancel are handled by the two listener classes given this activity.
    		ContextThemeWrapper themedContext = new ContextThemeWrapper(this,
                    android.R.style.Theme_Light);
    		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
             
            builder.setTitle("提示");
            builder.setMessage("确定下载" + bookName + "？");
                                 
            builder.setPositiveButton("确定", new DownloadConfirmListener(this));

            builder.setNegativeButton("取消", new DownloadCancelListener(this));

              dialog = builder.create();
    	}
    	else
    	{
            dialog = super.onCreateDialog(id);
    	}
        return dialog;
    }
    
    private void readBook()
    {
        ActivityRead.start(this, bookId, BookType.kOnlineBook);        
    }
    
    /**
     * Toggles membership and shows a toast named after the book, then updates the button label to
     * match the new state.
     */
    private void toggleBookShelf()
    {
        // 加入/移出书架
        if(bookshelf.contains(bookId))
        {
        	bookshelf.remove(bookId);
        	Toast.makeText(this, bookData.getName()+"已"+ "移出书架", Toast.LENGTH_SHORT).show();
        }
        else
        {
        	bookshelf.add(bookId);
        	Toast.makeText(this, bookData.getName()+"已"+ "加入书架", Toast.LENGTH_SHORT).show();
        }
        updateShelfButton();
    }
    
    private void downloadBook()
    {
    	// On Wi-Fi the download starts at once; on any other connection the user must confirm it
    	// first through the KTipDialogId dialog.
    	if (NetworkUtil.isWifiConnected(this)) {
    		doDownload();
    	} else {
    		showDialog(KTipDialogId);
    	}
    }
    
    @Override
    public void onBackPressed()
    {
    	// Each back press closes only the topmost layer, in this order: loading dialog, comment
    	// dialog, popup, window overlay. The activity finishes only when none of them is open.
    	if (LoadingDialog.isShowing(this)) {
    		LoadingDialog.hide(this);
    	} else if (commentDialog != null
    			&& commentDialog.getVisibility() == View.VISIBLE) {
    		commentDialog.setVisibility(View.GONE);
    	} else if (popup != null && popup.getVisibility() == View.VISIBLE) {
    		popup.setVisibility(View.GONE);
    	} else if (overlayView != null) {
    		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    		wm.removeView(overlayView);
    		overlayView = null;
    	} else
    		super.onBackPressed();
    }
    
    /// 重新加载书籍信息
    private void reloadDetail()
    {
    	// Used by the retry button on the load-failure view; the result comes back through
    	// onBookInfoLoaded.
    	loadBookInfo();
    	progressDialog.show("详情加载中", new LoadingCancelListener(this));
    }
    
    @Override
    public void onClick(View v)
    {
    	switch (v.getId()) 
    	{
    		case R.id.bnReTry:
    		{
    			reloadDetail();
    			break;
    		}
    		case R.id.tiebaView:
    		{
    			TiebaSDK.openBar(ActivityBookInfo.this, bookName);
    			reportTiebaOpen();
    			break;
    		}
	    	case R.id.textAuthor:
	    	{
				ActivityAuthorInfo.start(this, bookInfoModel.getAuthor());
		        com.umeng.a.a_2.a(this, "activity_book_info_click", "作者作品");
	    		break;
	    	}
	        case R.id.btnRead:
	        {
	        	readBook();
	        	com.umeng.a.a_2.a(this, "activity_book_info_click", "立即阅读");
	            break;
	        }
	        case R.id.btnAddToBookList:
	        {
	        	toggleBookShelf();
	        	com.umeng.a.a_2.a(this, "activity_book_info_click", "加入书架");
	        	break;
	        }
	        case R.id.btnDownloadBook:
	        {
	        	downloadBook();
	        	com.umeng.a.a_2.a(this, "activity_book_info_click", "全本缓存");
	        	break;
	        }
	        case R.id.viewgroupLastUpdate:
	        {
	            // The last-update area and the catalog link open the same catalog screen, with 1
	            // and 0 as the third argument.
	            ActivityBookCatalog.start(this, bookId, 1);
		        com.umeng.a.a_2.a(this, "activity_book_info_click", "最近更新");
	        	break;
	        }
	        case R.id.textBookIntroduction:
	        {
	        	// Tapping the introduction lets it grow to up to 20 lines.
	        	introView.setMaxLines(20);
	        	break;
	        }
	        case R.id.textReadCatalog:
            {
                ActivityBookCatalog.start(this, bookId, 0);
                com.umeng.a.a_2.a(this, "activity_book_info_click", "查看目录");
                break;
            }
	        case R.id.iSayButton:
	        {
	        	showCommentDialog();
	        	break;
	        }
	        case R.id.bnNavbarLeft:
	        {
	        	finish();
	        	break;
	        }
	        case R.id.bnNavbarRight:
	       	{
	       		ActivityBookClubInfo.start(this, bookId, bookName);
	       		com.umeng.a.a_2.a(this, "activity_book_info_click", "书吧");
	       		break;
	       	}
	        case R.id.boardView:
	       	{
	       		ActivityClubPostList.start(this, bookId, bookName);
	       		break;
	       	}
            default:
            {
                break;
            }
    	}
    }
	
	@Override
	public void onEditLeftClick(View v) {
		KeyboardUtil.hideSoftInput(ActivityBookInfo.this);
		commentDialog.setVisibility(View.GONE);
	}

	@Override
	public void onEditRightClick(View v) {
		// The input is trimmed before validation, so a comment of only spaces counts as empty. The
		// dialog is hidden only when the text passes validation; the outcome arrives in
		// onCommentPublished.
		String commentInfo = commentDialog.editText.getText().toString().trim();
		if (validateComment(commentInfo)) {
			KeyboardUtil.hideSoftInput(ActivityBookInfo.this);
			LoadingDialog.show(this, "发表中");
			bookInfoModel.getCommentModel().publish(commentInfo, this);
			commentDialog.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the in-layout comment dialog or popup are consumed here so they do not reach
		// the views beneath.
		if ((commentDialog != null && v == commentDialog)
				|| (popup != null && v == popup)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onSupportClick(int position) {
		String commentId = ((TagItem)comments.get(position)).name;
		bookInfoModel.getCommentModel().publish(commentId, this);
	}

	@Override
	public void onPublishClick(View v) {
		showCommentDialog();
	}
	
	/**
	 * Accepts 1 to 8 chars after trimming, counted by String.length. For example, a 2-char comment
	 * passes, while 0 or 9 chars show a toast and return false.
	 */
	private boolean validateComment(String comment) {
		boolean valid = false;
		
		if (comment.length() == 0) {
			Toast.makeText(this, "请输入评论信息", Toast.LENGTH_LONG).show();
		} else if (comment.length() > 8) {
			Toast.makeText(this, "评论信息在8个字以内！", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		
		return valid;
	}

	@Override
	public void onBookClubLoaded(boolean succeeded, String info) {
		// A failed club load leaves the tieba entry in its layout default state.
		if (succeeded) {
			updateTiebaView();
		}
	}

	@Override
	public void onAdListLoaded(boolean succeeded) {
		// Only the first loaded item is shown; an empty list leaves the slot untouched.
		if (succeeded && recommendAd.getCount() != 0) {
			bookInfoAd.setVisibility(View.VISIBLE);
			bookInfoAd.bind(recommendAd.getItem(0), recommendAd);
			bookInfoAd.updateViews();
		}
	}

	@Override
	public void onCommentsUpdated() {
		loadComments();
	}

	@Override
	public void onCommentPublished(boolean succeeded, String info) {
		// Always hides the "publishing" loading dialog. On failure the server's message is shown
		// as is; on success the list is reloaded from the model.
		LoadingDialog.hide(this);
		if (succeeded) {
			Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
			loadComments();
		} else {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBookInfoLoaded(boolean succeeded, String errString) {
		// Success shows the details and swaps the failure view back out if a retry succeeded.
		// Failure shows the retry view instead.
		progressDialog.dismiss();
		if (succeeded) {
			showBookInfo();
			if (bookInfoView.getVisibility() != View.VISIBLE) {
				bookInfoView.setVisibility(View.VISIBLE);
				loadFailView.setVisibility(View.GONE);
			}
		} else {
			bookInfoView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Required by BookTaskListener; this screen does not react to task state changes.
	 */
	@Override
	public void onTaskStateChanged()
	{
	}
	
	@Override
	public void onTaskProgress(int bookId)
	{
	}
	
	private void reportTiebaOpen() {
		JSONObject dataJson = new JSONObject();
		try {
			// The report body holds the book id plus the common parameters. It goes through the
			// app's shared request queue, with the login state negated as a request flag, and the
			// reply handled by TiebaReportListener.
			dataJson.put("bid", bookId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.addCommonParams(dataJson);
		String url = ApiHelper.getUrl("report_open_tieba.php");

		HttpSession hs = Reader.getInstance().getRequestQueue();
		HttpRequest request = new HttpRequest(url, hs,
				!AccountManager.getInstance().isLoggedIn(), dataJson,
				new TiebaReportListener(this));
		request.execute();
	}

	@Override
	public void onTaskStarted(boolean succeeded)
	{
	}

	@Override
	public void onCoverLoaded(boolean succeeded)
	{
		// A failed cover load keeps whatever bitmap showBookInfo last set.
		if (succeeded)
		{
		    bookCover.setImageBitmap(bookInfoModel.getCover().getBitmap());
		}
	}

	@Override
	public void onTaskFinished(boolean succeeded)
	{
	}
}
