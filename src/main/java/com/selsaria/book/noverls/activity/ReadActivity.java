package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.read.ChapterView;
import com.selsaria.book.noverls.read.PageView;
import com.selsaria.book.noverls.read.ReadMenu;
import com.selsaria.book.noverls.read.ReadPager;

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
		readMenu = new ReadMenu(this, findViewById(R.id.layout_read_menu));
		pageTurner = new Timer();
		readController.setOffset((int) book.getLastReadPosition());
		readController.setBook(book, catalog);
	}

	private int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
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
}
