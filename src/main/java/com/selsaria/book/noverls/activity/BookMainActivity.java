package com.selsaria.book.noverls.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsaria.book.noverls.R;

/**
 * The other version's main screen: the shelf and the store pages in a pager under their tabs, and
 * the side menu under the page, shown when the menu button slides the page aside. The screen that
 * runs is reachable from anywhere through getInstance().
 */
public class BookMainActivity extends BaseActivity implements View.OnClickListener {

	private static BookMainActivity instance;

	public BaseActivity activity;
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
		setContentView(R.layout.act_book_shelf);
		menuFrame = findViewById(R.id.ac_menu_frame);
		page = findViewById(R.id.book_shlef_layout);
		shade = findViewById(R.id.book_shlef_shae);
		tabs = new View[] { findViewById(R.id.book_shelf_btn), findViewById(R.id.book_rank_btn),
				findViewById(R.id.book_type_btn), findViewById(R.id.book_subject_btn) };
		pager = (ViewPager) findViewById(R.id.ac_base_pager);
		pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.book_shlef_menu_btn).setOnClickListener(this);
		shade.setOnClickListener(this);
		selectTab(0);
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
		default:
			for (int i = 0; i < tabs.length; i++) {
				if (tabs[i] == v) {
					pager.setCurrentItem(i);
				}
			}
			break;
		}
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
		super.onBackPressed();
	}

	/** Reloads the shelf, e.g. after a sync or a logout changed it. */
	public void refreshShelf() {
	}

	/** After a logout: the menu shows nobody and the shelf is reloaded. */
	public void resetState() {
		refreshShelf();
	}

	/** After a login: the user's shelf is reloaded. */
	public void onUserInfoChanged() {
		refreshShelf();
	}
}
