package com.selsaria.book.noverls.read;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookSource;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.CustomThemeActivity;
import com.selsaria.book.noverls.activity.ReadActivity;
import com.selsaria.book.noverls.entity.DownloadInfo;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The reading menu over the page: the book's name and the chapter, shown and hidden by a tap in
 * the middle of the page, hidden again by itself after a while; a slide on the page sets the
 * window's brightness. Its buttons open the catalog drawer, add a bookmark, change the chapter's
 * source, download the book's chapters and pick the page's colours, whose progress the download bar shows.
 */
public class ReadMenu implements View.OnClickListener {
	static final long AUTO_HIDE_DELAY = 5000;

	public final ReadActivity activity;
	final MenuHandler handler;
	final View menuLayout;
	private final TextView titleView;
	private final View downloadBar;
	private final TextView downloadName;
	private final TextView downloadPercent;
	private Timer hideTimer;
	private float brightness = 0.5f;

	public ReadMenu(ReadActivity activity, View menuLayout) {
		this.activity = activity;
		this.menuLayout = menuLayout;
		this.handler = new MenuHandler(this);
		this.titleView = (TextView) menuLayout.findViewById(R.id.read_menu_text);
		menuLayout.findViewById(R.id.rea_menu_tab_chapter).setOnClickListener(this);
		menuLayout.findViewById(R.id.readmenu_mark).setOnClickListener(this);
		menuLayout.findViewById(R.id.rea_menu_tab_download).setOnClickListener(this);
		menuLayout.findViewById(R.id.readmenu_change_source).setOnClickListener(this);
		menuLayout.findViewById(R.id.read_menu_set).setOnClickListener(this);
		this.downloadBar = activity.findViewById(R.id.readmenu_download);
		this.downloadName = (TextView) downloadBar.findViewById(R.id.readmenu_download_name);
		this.downloadPercent = (TextView) downloadBar.findViewById(R.id.readmenu_download_precent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rea_menu_tab_chapter:
			hide();
			activity.showCatalog();
			break;
		case R.id.readmenu_mark:
			onTwoFingerSlide();
			break;
		case R.id.rea_menu_tab_download:
			hide();
			DownloadService.start(activity, activity.getBook(), -1);
			break;
		case R.id.readmenu_change_source:
			hide();
			showSources();
			break;
		case R.id.read_menu_set:
			hide();
			CustomThemeActivity.start(activity);
			break;
		}
	}

	/** The dialog of the sites offering the chapter: a tap on one reads the chapter from there. */
	private void showSources() {
		BookChapter chapter = activity.getPageLoader().getCurrentChapter();
		if (chapter == null) {
			return;
		}
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_book_source);
		List<BookSource> sources = new ArrayList<BookSource>();
		SourceAdapter adapter = new SourceAdapter(this, dialog, sources);
		((ListView) dialog.findViewById(R.id.book_source_list)).setAdapter(adapter);
		((TextView) dialog.findViewById(R.id.book_source_chapter)).setText(chapter.getTitle());
		TextView urlView = (TextView) dialog.findViewById(R.id.book_source_url);
		urlView.setText(chapter.getUrl());
		urlView.setOnClickListener(new ChapterSourceClickListener(this, chapter));
		dialog.findViewById(R.id.book_source_close).setOnClickListener(new DialogCancelListener(this, dialog));
		activity.reader.loadSources(activity.getBook(), chapter.getCatalog(), new SourceListCallback(this,
				(TextView) dialog.findViewById(R.id.book_source_load), sources, adapter,
				(TextView) dialog.findViewById(R.id.book_source_count)));
		dialog.show();
	}

	/** Two fingers pulled down the page, or the menu's button: asks to mark the page. */
	public void onTwoFingerSlide() {
		UiUtils.showConfirmDialog(activity, "是否添加书签", "取消", "确定", true, new MenuHideCallback(this),
				new AddBookmarkCallback(this));
	}

	/** The download bar: the book that downloads and how far it came. */
	public void showDownload(DownloadInfo info) {
		downloadName.setText("缓存《" + info.getBook().getBookName() + "》");
		downloadPercent.setText("0%");
		downloadBar.setVisibility(View.VISIBLE);
	}

	public void updateDownload(DownloadInfo info) {
		downloadName.setText("缓存《" + info.getBook().getBookName() + "》");
		downloadPercent.setText((info.getTotal() == 0 ? 0 : info.getDone() * 100 / info.getTotal()) + "%");
		downloadBar.setVisibility(View.VISIBLE);
	}

	/** All downloads are done. */
	public void finishDownload() {
		downloadBar.setVisibility(View.GONE);
	}

	/** A download ended without its chapters. */
	public void hideDownload() {
		downloadBar.setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return menuLayout.getVisibility() == View.VISIBLE;
	}

	public void toggleMenu() {
		if (isMenuShowing()) {
			hideMenu();
		} else {
			show();
		}
	}

	private void show() {
		titleView.setText(activity.getPageLoader().getChapterTitle());
		menuLayout.setVisibility(View.VISIBLE);
		cancelTimer();
		hideTimer = new Timer();
		hideTimer.schedule(new MenuAutoHideTask(this), AUTO_HIDE_DELAY);
	}

	/** Hides at once. */
	public void hide() {
		cancelTimer();
		menuLayout.setVisibility(View.GONE);
	}

	/** Hides with the slide-out. */
	public void hideMenu() {
		cancelTimer();
		menuLayout.post(new SlideOutAnimationRunnable(this));
	}

	private void cancelTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	/** A slide on the page: delta moves the window's brightness, kept between 0.05 and 1. */
	public void adjustBySlide(float delta, boolean fromSlide) {
		brightness = Math.max(0.05f, Math.min(1f, brightness + delta));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}
}
