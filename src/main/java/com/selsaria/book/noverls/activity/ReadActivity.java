package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookDesc;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.AdConfigHolder;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.BookDataManager;
import com.selsaria.book.noverls.read.CatalogPanel;
import com.selsaria.book.noverls.read.ChapterView;
import com.selsaria.book.noverls.read.PageView;
import com.selsaria.book.noverls.read.ReadMenu;
import com.selsaria.book.noverls.read.ReadPager;
import com.selsaria.book.noverls.read.ReadTheme;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.utils.UiUtils;
import com.selsaria.book.noverls.view.SlidingLayout;

import java.util.Timer;

/**
 * The online reader: the book's chapter paged on the screen, opened at the given catalog entry or,
 * for none, where the book was last read; the pager saves the position on every page.
 */
public class ReadActivity extends ReadRootActivity {
	static final String EXTRA_BOOK = "book";
	static final String EXTRA_CATALOG = "catalog";

	public BookDesc book;
	public ReadMenu readMenu;
	public PageView pageView;
	public ReadPager readController;
	public CatalogPanel chapterPanel;
	/** The ad banner under the page, shown while it holds an ad. */
	public View bannerLayout;
	private View catalogLayout;
	private DownloadReceiver downloadReceiver;
	private View menuView;
	private GestureDetector gestureDetector;
	private ChapterView chapterView;
	private Timer pageTurner;
	private boolean chapterLoaded;

	public static void launch(Context context, BookDesc book, BookCatalog catalog) {
		Intent intent = new Intent(context, ReadActivity.class);
		intent.putExtra(EXTRA_BOOK, book);
		intent.putExtra(EXTRA_CATALOG, catalog);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void start(Activity activity, BookDesc book, BookCatalog catalog) {
		launch(activity, book, catalog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_read_main);
		book = (BookDesc) getIntent().getSerializableExtra(EXTRA_BOOK);
		BookCatalog catalog = (BookCatalog) getIntent().getSerializableExtra(EXTRA_CATALOG);
		pageView = (PageView) findViewById(R.id.readingBoard);
		float density = getResources().getDisplayMetrics().density;
		// the page's padding and the head and foot bars of the layout
		int pageWidth = screenWidth - pageView.getPaddingLeft() - pageView.getPaddingRight();
		int pageHeight = screenHeight - (int) (48 * density) - getStatusBarHeight();
		readController = new ReadPager(this, (int) (8 * density), (int) (16 * density), pageWidth, pageHeight,
				pageView.getPaint());
		pageView.setPager(readController);
		chapterView = new ChapterView(readController, (TextView) findViewById(R.id.layout_read_head),
				(TextView) findViewById(R.id.layout_read_bottom));
		menuView = findViewById(R.id.layout_read_menu);
		readMenu = new ReadMenu(this, menuView);
		slidingLayout = (SlidingLayout) findViewById(R.id.layout_readborad_root_sliding);
		gestureDetector = new GestureDetector(this, new ReadGestureListener(this));
		catalogLayout = findViewById(R.id.layout_readborad_chapterlist);
		chapterPanel = new CatalogPanel(this, catalogLayout);
		chapterPanel.applyTheme(ReadTheme.current());
		bannerLayout = findViewById(R.id.bannerContainer);
		AdView banner = new AdView(this, AdSize.BANNER, AdConfigHolder.getInstance().getAdCommand(),
				AdConfigHolder.getInstance().getAdContent());
		banner.setAdListener(new ReadBannerListener(this));
		((ViewGroup) bannerLayout).addView(banner);
		banner.fetchAd(new AdRequest());
		pageTurner = new Timer();
		downloadReceiver = new DownloadReceiver(this);
		registerReceiver(downloadReceiver, new IntentFilter(DownloadService.ACTION_STATUS), RECEIVER_NOT_EXPORTED);
		readController.setOffset((int) book.getLastReadPosition());
		readController.setBook(book, catalog);
	}

	private int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Touches on the page go to the gesture listener (taps, slides, the two-finger drag to the
	 * catalog); the open catalog and the shown menu take their own.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isCatalogOpen() && dragMode == DragMode.DRAG_REST
				|| readMenu.isMenuShowing() && event.getY() < menuView.getBottom()) {
			return super.dispatchTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			endGesture();
		}
		return true;
	}

	/** The end of a press: a catalog drag opens or closes the catalog; the next press may turn again. */
	private void endGesture() {
		pageView.endTouch();
		if (dragMode == DragMode.DRAG_TO_CHAPTER) {
			catalogLayout.setVisibility(View.VISIBLE);
		} else if (dragMode == DragMode.DRAG_TO_READ) {
			closeCatalog();
		}
		dragMode = DragMode.DRAG_REST;
		slidingMode = SlidingMode.SLIDING_RESET;
		slidingLayout.scrollTo(0, 0);
	}

	/** Back closes the open catalog first; leaving a book that is not on the shelf asks to add it. */
	@Override
	public void onBackPressed() {
		if (isCatalogOpen()) {
			closeCatalog();
			return;
		}
		reader.refreshBook(book);
		if (book.getIsStore() != 1) {
			UiUtils.showConfirmDialog(this, "是否将本书加入书架？", "取消", "加入", true, new ReadFinishCallback(this),
					new ReadAddCallback(this));
		} else {
			super.onBackPressed();
		}
	}

	/** The colours picked in CustomThemeActivity, when there are any, over the theme's. */
	@Override
	protected void onResume() {
		super.onResume();
		BookDataManager settings = ServiceLocator.getDataManager();
		if (settings.getBgColor() != 0) {
			findViewById(R.id.layout_readborad_main).setBackgroundColor(settings.getBgColor());
			pageView.setTextColor(settings.getTextColor());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (chapterLoaded) {
			readController.saveProgress();
		}
	}

	@Override
	protected void onDestroy() {
		pageTurner.cancel();
		unregisterReceiver(downloadReceiver);
		readMenu.hide();
		super.onDestroy();
	}

	public BookDesc getBook() {
		return book;
	}

	public BookDesc getBookDesc() {
		return book;
	}

	public ReadPager getPageLoader() {
		return readController;
	}

	public PageView getPageView() {
		return pageView;
	}

	public ChapterView getChapterView() {
		return chapterView;
	}

	public ReadMenu getMenu() {
		return readMenu;
	}

	/** The timer that turns pages by itself; the pager stops it at the first and the last chapter. */
	public Timer getPageTurner() {
		return pageTurner;
	}

	public void setChapterLoaded(boolean loaded) {
		chapterLoaded = loaded;
	}

	public boolean isCatalogOpen() {
		return catalogLayout.getVisibility() == View.VISIBLE;
	}

	/** The catalog and bookmark drawer over the page, on its chapters. */
	public void showCatalog() {
		chapterPanel.showCatalog();
		catalogLayout.setVisibility(View.VISIBLE);
	}

	public void closeCatalog() {
		catalogLayout.setVisibility(View.GONE);
	}

	/** A chapter chosen in the drawer opens at its start, the drawer closed first when asked. */
	public void openCatalog(BookCatalog catalog, boolean close) {
		if (close) {
			closeCatalog();
		}
		new ReadCatalogHandler(this, catalog).sendEmptyMessage(0);
	}

	/** A bookmark: its chapter opens at its position. */
	public void jumpToPosition(int index, int position) {
		closeCatalog();
		new ReadChapterHandler(this, index, position).sendEmptyMessage(0);
	}

	public void showBookDetail() {
		BookDetailActivity.start(this, book);
	}

	/** Reads the catalog and the chapter anew, from the chapter's start: the source just chosen gives them. */
	public void loadChapter(BookDesc desc, BookCatalog catalog) {
		desc.clearCatalog();
		readController.setCatalog(catalog);
	}
}
