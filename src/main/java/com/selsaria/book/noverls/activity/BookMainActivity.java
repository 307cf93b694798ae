package com.selsaria.book.noverls.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.fragment.BookMainMenuFragment;
import com.selsaria.book.noverls.fragment.BookShelfFragment;
import com.selsaria.book.noverls.utils.ShareSyncHelper;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The other version's main screen: the shelf and the store pages in a pager under their tabs, and
 * the side menu under the page, shown when the menu button slides the page aside. The screen that
 * runs is reachable from anywhere through getInstance().
 */
public class BookMainActivity extends BaseActivity implements View.OnClickListener {

	private static BookMainActivity instance;

	public BaseActivity activity;
	public ShareSyncHelper cacheCleaner;
	TimerTask syncTask;
	BookShelfFragment shelf;
	private BookMainMenuFragment menu;
	ViewPager pager;
	private View menuFrame;
	private View page;
	private View shade;
	private View[] tabs;

	public static BookMainActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		activity = this;
		cacheCleaner = new ShareSyncHelper(this);
		setContentView(R.layout.act_book_shelf);
		menuFrame = findViewById(R.id.ac_menu_frame);
		page = findViewById(R.id.book_shlef_layout);
		shade = findViewById(R.id.book_shlef_shae);
		tabs = new View[] { findViewById(R.id.book_shelf_btn), findViewById(R.id.book_rank_btn),
				findViewById(R.id.book_type_btn), findViewById(R.id.book_subject_btn) };
		pager = (ViewPager) findViewById(R.id.ac_base_pager);
		pager.setAdapter(new MainPagerAdapter(this));
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.book_shlef_menu_btn).setOnClickListener(this);
		findViewById(R.id.book_shelf_more2).setOnClickListener(this);
		shade.setOnClickListener(this);
		selectTab(0);
		menu = new BookMainMenuFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.ac_menu_frame, menu).commit();
		if (cacheCleaner.isLoggedIn()) {
			syncTask = new ShelfSyncTask(this);
			new Timer(true).schedule(syncTask, 0);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// back from the reader or the detail: the shelf's order and marks may have changed
		refreshShelf();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_shlef_menu_btn:
			showMenu(menuFrame.getVisibility() != View.VISIBLE);
			break;
		case R.id.book_shlef_shae:
			showMenu(false);
			break;
		case R.id.book_shelf_more2:
			showMoreDialog();
			break;
		default:
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] == v) {
					pager.setCurrentItem(i);
				}
			}
			break;
		}
	}

	/** Turns to a page: 0 the shelf, 1 the ranks, 2 the categories, 3 the subjects. */
	public void showPage(int position) {
		pager.setCurrentItem(position);
	}

	/** Local import, and syncing the shelf (or logging in to sync it). */
	private void showMoreDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_shelf_more);
		dialog.findViewById(R.id.btn_shelf_more_lorcal).setOnClickListener(new LocalFileDialogListener(this, dialog));
		TextView sync = (TextView) dialog.findViewById(R.id.btn_shelf_more_syn);
		sync.setText(cacheCleaner.isLoggedIn() ? "同步书架" : "登录并同步书架");
		sync.setOnClickListener(new ClearCacheDialogListener(this, dialog));
		dialog.show();
	}

	/** Marks the tab of the page shown. */
	void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
		}
	}

	/** Slides the page aside to show the menu under it, or back over it. */
	void showMenu(boolean show) {
		menuFrame.setVisibility(show ? View.VISIBLE : View.GONE);
		shade.setVisibility(show ? View.VISIBLE : View.GONE);
		page.setTranslationX(show ? menuFrame.getLayoutParams().width : 0);
	}

	@Override
	public void onBackPressed() {
		if (menuFrame.getVisibility() == View.VISIBLE) {
			showMenu(false);
			return;
		}
		UiUtils.showConfirmDialog(this, "确定退出吗？", "取消", "退出", true, null, new ActivityStackCallback(this));
	}

	/** Reloads the shelf, e.g. after a sync or a logout changed it. */
	public void refreshShelf() {
		if (shelf != null && shelf.getView() != null) {
			shelf.loadBooks(false);
		}
	}

	/** After a logout: the menu shows nobody and the shelf is reloaded. */
	public void resetState() {
		menu.showLoggedOut();
		refreshShelf();
	}

	/** After a login: the user's shelf is reloaded. */
	public void onUserInfoChanged() {
		refreshShelf();
	}
}
