/*
 * Screen for the shelf of stored books, shown in a pull-to-refresh list. onCreate picks the day or
 * night layout, wires the list, adapter, refresh listener and buttons, and then starts a refresh.
 * loadBooks reads the stored books through `reader`. It either asks the reader to refresh them
 * with a callback or posts message 0 to the handler. A lazily built dialog offers five tab types
 * (3, 5, 10, 20, 30). Picking a new one saves it to preferences, applies it to the stored books
 * and reloads the list.
 */
package com.selsaria.book.noverls.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.UiUtils;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BookKeepActivity extends BaseActivity implements View.OnClickListener {

	public static void launch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, BookKeepActivity.class);
		ActivityStack.getInstance().startActivityWithTransition(activity, intent);
	}

	// Lets other classes of this package reload the book list
	static void access$1200(BookKeepActivity activity, boolean forceRefresh) {
		activity.loadBooks(forceRefresh);
	}

	/**
	 * Built the first time showChoiceDialog runs and reused after that, so its views and tabViews
	 * are set up only once.
	 */
	private Dialog dialog2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Night mode is read only here, so a change of mode shows only on a screen that is created
		// after the change.
		setContentView((ServiceLocator.getDataManager().isNightMode() ? R.layout.function_bar_night_theme : R.layout.function_bar));

		UiUtils.initStatusBar(self);
		initListView();
		initButtons();
		// Runs after initListView, because it needs the list view to exist.
		startRefresh();
	}

	PullToRefreshListView listView;
	BookKeepAdapter adapter;

	/**
	 * Replaced on every loadBooks call with what the reader has stored, and it may be null.
	 * updateSetting depends on the contents from the last load.
	 */
	List<BookDesc> books = new ArrayList<BookDesc>();

	/**
	 * Receives message 0 whenever loadBooks does not start a network refresh.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BookKeepHandler(this);

	protected void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);

		adapter = new BookKeepAdapter(this);
		listView.setAdapter(adapter);

		// The pull gesture goes through this listener, which holds the activity.
		listView.setOnRefreshListener(new BookKeepRefreshListener(this));
	}

	protected void initButtons() {
		findViewById(R.id.left).setOnClickListener(this);

		findViewById(R.id.edit).setOnClickListener(this);
		findViewById(R.id.edit_bg).setOnClickListener(this);

	}

	protected void startRefresh() {
		// 在onResume之前启动刷新
		listView.setRefreshing();
	}

	/**
	 * Reloads from storage, without a refresh, whenever any launched screen returns, such as the
	 * one opened by the edit button. The request and result codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadBooks(false);
	}

	/**
	 * A stored list with at least one book and forceRefresh true is handed to the reader together
	 * with BookRefreshCallback. Every other case, including a null or empty list, posts message 0
	 * straight away.
	 */
	private void loadBooks(boolean forceRefresh) {

		books = reader.getStoredBooks();

		if (books != null && books.size() > 0) {

			if (forceRefresh) {
				reader.refreshBooks(books, new BookRefreshCallback(this));

			} else {
				handler.sendEmptyMessage(0);
			}

		} else {
			handler.sendEmptyMessage(0);
		}

	}

	private List<View> tabViews = new ArrayList<View>();

	/**
	 * tabIndex is a view id rather than a position. With tabIndex R.id.item_3, only item_3's inner
	 * view stays visible and the other four are set to GONE.
	 */
	private void highlightTab(int tabIndex) {
		for (View view : tabViews) {
			view.findViewById(R.id.inner).setVisibility(view.getId() == tabIndex ? View.VISIBLE : View.GONE);
		}
	}

	private void showChoiceDialog() {

		// Each item is added to tabViews only inside this branch, so the list holds exactly the
		// five dialog items.
		if (dialog2 == null) {
			dialog2 = new Dialog(self, R.style.Bg_screen_dialog);

			View layout = LayoutInflater.from(self).inflate((ServiceLocator.getDataManager().isNightMode() ? R.layout.dialog_style_night_theme : R.layout.dialog_style), null);

			View item1 = layout.findViewById(R.id.item_1);
			View item2 = layout.findViewById(R.id.item_2);
			View item3 = layout.findViewById(R.id.item_3);
			View item4 = layout.findViewById(R.id.item_4);
			View item5 = layout.findViewById(R.id.item_5);

			tabViews.add(item1);
			tabViews.add(item2);
			tabViews.add(item3);
			tabViews.add(item4);
			tabViews.add(item5);

			item1.setOnClickListener(this);
			item2.setOnClickListener(this);
			item3.setOnClickListener(this);
			item4.setOnClickListener(this);
			item5.setOnClickListener(this);

			// Maps the stored tab type to its item: 3 to item_1, 5 to item_2, 10 to item_3, 20 to
			// item_4 and 30 to item_5. Any other value leaves every inner view as the layout set
			// it.
			if (ServiceLocator.getPrefManager().getTabType() == 3) {
				highlightTab(R.id.item_1);
			} else if (ServiceLocator.getPrefManager().getTabType() == 5) {
				highlightTab(R.id.item_2);
			} else if (ServiceLocator.getPrefManager().getTabType() == 10) {
				highlightTab(R.id.item_3);
			} else if (ServiceLocator.getPrefManager().getTabType() == 20) {
				highlightTab(R.id.item_4);
			} else if (ServiceLocator.getPrefManager().getTabType() == 30) {
				highlightTab(R.id.item_5);
			}

			dialog2.setContentView(layout);
			dialog2.show();
		} else {
			// Highlights again on each reopen, so the mark follows the currently saved tab type.
			if (ServiceLocator.getPrefManager().getTabType() == 3) {
				highlightTab(R.id.item_1);
			} else if (ServiceLocator.getPrefManager().getTabType() == 5) {
				highlightTab(R.id.item_2);
			} else if (ServiceLocator.getPrefManager().getTabType() == 10) {
				highlightTab(R.id.item_3);
			} else if (ServiceLocator.getPrefManager().getTabType() == 20) {
				highlightTab(R.id.item_4);
			} else if (ServiceLocator.getPrefManager().getTabType() == 30) {
				highlightTab(R.id.item_5);
			}

			dialog2.show();
		}

	}

	/**
	 * Picking the tab type that is already saved does nothing, and the dialog stays open. A new
	 * type closes the dialog and saves the type. When books are loaded, it applies the type to
	 * them and reloads them without a refresh.
	 */
	public void updateSetting(final int tabType) {

		if (ServiceLocator.getPrefManager().getTabType() != tabType) {
			dialog2.dismiss();
			ServiceLocator.getPrefManager().setTabType(tabType);
			if (books != null && books.size() > 0) {
				reader.updateTabType(books, tabType);
				loadBooks(false);

			}

		}
	}

	@Override
	public void onClick(View v) {
		// The dialog items register this activity as their listener, so their ids arrive here
		// alongside the toolbar buttons.
		switch (v.getId()) {
		case R.id.left:
			finishWithTransition();
			break;

		case R.id.edit:
			KeepAddActivity.launch(self);
			break;

		case R.id.edit_bg:
			showChoiceDialog();
			break;

		case R.id.item_1:
			updateSetting(3);
			break;
		case R.id.item_2:
			updateSetting(5);
			break;

		case R.id.item_3:
			updateSetting(10);
			break;

		case R.id.item_4:
			updateSetting(20);
			break;

		case R.id.item_5:
			updateSetting(30);
			break;
		}
	}

}
