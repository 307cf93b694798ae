package com.selsaria.book.noverls.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.AdCommandRequest;
import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shelf: the stored books (pinned first, then the updated ones), under a head with the keep
 * shelf ("养肥区") and a way to the store. A pull reloads the shelf and checks the books for new
 * chapters; a long press on a book opens its menu.
 */
public class BookShelfFragment extends BaseFragment {

	List<BookDesc> books = new ArrayList<BookDesc>();
	ShelfAdapter adapter;
	PullToRefreshListView refreshView;
	View emptyView;
	boolean loading;
	Dialog loadingDialog;
	AdCommandRequest presenter;
	KeepAreaManager fatAreaManager;
	View fatAreaView;
	View deletableItemView;
	ShelfHeaderClickHandler clickHandler;
	private TextView keepCountText;
	private DownloadStatusReceiver downloadReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_book_shelf, container, false);
	}

	@Override
	protected void initViews() {
		presenter = reader;
		fatAreaManager = new KeepAreaManager(context);
		clickHandler = new ShelfHeaderClickHandler(this);
		refreshView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		View head = LayoutInflater.from(activity).inflate(R.layout.view_shelf_keep, refreshView.getRefreshableView(), false);
		deletableItemView = head.findViewById(R.id.book_rec_view);
		deletableItemView.setOnLongClickListener(new ShelfLongClickListener(this));
		fatAreaView = head.findViewById(R.id.self_keep_need);
		fatAreaView.setOnClickListener(new ShelfClickListener(this));
		fatAreaView.setOnLongClickListener(new ShelfHideLongClickListener(this));
		keepCountText = (TextView) head.findViewById(R.id.item_book_count);
		head.findViewById(R.id.book_shelf_add_layout).setOnClickListener(new ShelfClickListener(this));
		emptyView = head.findViewById(R.id.book_shelf_empty);
		refreshView.getRefreshableView().addHeaderView(head);
		adapter = new ShelfAdapter(this);
		refreshView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new ShelfRefreshListener(this));
		downloadReceiver = new DownloadStatusReceiver(this);
		activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadService.ACTION_STATUS), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			activity.unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected void loadData() {
		loadBooks(false);
	}

	/** Reads the shelf again; with autoRefresh the books are then checked for new chapters. */
	public void loadBooks(boolean autoRefresh) {
		loading = true;
		reader.loadShelf(new BookListListener(this, autoRefresh));
	}

	/** Reloads the shelf after a change; true also checks for new chapters, as a pull does. */
	void setLoading(boolean autoRefresh) {
		loadBooks(autoRefresh);
	}

	/** Asks the books' sources for new chapters; ShelfLoadedListener hears the end. */
	void checkUpdates() {
		reader.refreshBooks(new ArrayList<BookDesc>(books), new ShelfLoadedListener(this));
	}

	/** Books with new chapters move up, under the pinned ones. */
	void applyUpdates() {
		Collections.sort(books);
	}

	/** The keep shelf shows its count, unless it is empty and the user hid it. */
	void updateHeaderViews() {
		int count = fatAreaManager.getBookCount();
		keepCountText.setText(count + "本");
		boolean hidden = count == 0 && ServiceLocator.getPrefManager().isFatAreaHidden();
		fatAreaView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}
}
