package com.selsaria.book.noverls.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.activity.BookMainActivity;
import com.selsaria.book.noverls.activity.ReadActivity;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.view.PopupHelper;
import com.selsaria.book.noverls.view.PopupHelper$PopGravity;
import com.selsaria.book.noverls.view.PopupHelper$PopStyle;

/**
 * A book's cache menu, over the shelf (view mode 0) or over the reader (view mode 1, whose page is
 * redrawn when the menu closes): download the whole book, download it again, delete the
 * downloaded chapters. For a book that has downloaded chapters, checkCache asks first.
 */
public class BookMenuPopup {
	final BaseActivity activity;
	final BookDesc book;
	final int viewMode;
	final ReadActivity reader;
	private final View anchor;
	PopupWindow popup;

	public BookMenuPopup(BaseActivity activity, View anchor, BookDesc book, int viewMode) {
		this.activity = activity;
		this.anchor = anchor;
		this.book = book;
		this.viewMode = viewMode;
		this.reader = viewMode == 1 ? (ReadActivity) activity : null;
	}

	public void show() {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_download, null);
		view.findViewById(R.id.view_touch).setOnTouchListener(new TouchDismissListener(this));
		view.findViewById(R.id.dialog_choose_layout1).setOnClickListener(new OfflineDownloadClickListener(this));
		view.findViewById(R.id.dialog_choose_layout2).setOnClickListener(new OfflineRefreshClickListener(this));
		view.findViewById(R.id.dialog_choose_layout3).setOnClickListener(new OfflineDeleteClickListener(this));
		view.findViewById(R.id.dialog_choose_layout4).setOnClickListener(new ClickDismissListener(this));
		popup = PopupHelper.createPopupWindow(activity, PopupHelper$PopStyle.MATCH_PARENT);
		popup.setContentView(view);
		PopupHelper.showPopup(popup, anchor, PopupHelper$PopGravity.BOTTOM);
	}

	public void dismissPopup() {
		popup.dismiss();
	}

	/** Asks the book's source whether chapters remain to download; CacheConfirmCallback decides. */
	void checkCache(int mode) {
		activity.reader.checkDownload(book, new CacheConfirmCallback(this, mode));
	}

	/** Downloads every chapter from the last read one (DownloadService). */
	void download() {
		DownloadService.start(activity, book, -1);
		activity.showToast("《" + book.getBookName() + "》开始缓存");
	}

	/** Deletes the downloaded chapters, then downloads them anew. */
	void refresh() {
		BookCatcher.deleteOfflineData(book, activity);
		download();
	}

	/** Deletes the downloaded chapters. */
	void delete() {
		BookCatcher.deleteOfflineData(book, activity);
		activity.showToast("已删除缓存");
		if (viewMode == 0 && BookMainActivity.getInstance() != null) {
			BookMainActivity.getInstance().refreshShelf();
		}
	}
}
