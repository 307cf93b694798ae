/*
 * Wraps a library RefreshList in a FrameLayout and acts as its refresh and load-more listener. It
 * forwards both to a PullRefreshListener2, or only the refresh to the base class's listener.
 * loadingMore is set when a load starts, and onRefreshComplete clears it together with the list's
 * more-state.
 */
package com.selsaria.book.noverls.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.cydevex.ui.widget.list.LoadMoreListener;
import cn.cydevex.ui.widget.list.RefreshHeaderView;
import cn.cydevex.ui.widget.list.RefreshList;
import cn.cydevex.ui.widget.list.RefreshListener;
import cn.cydevex.ui.widget.list.RefreshState;

/**
 * A list that refreshes when pulled down (or on setRefreshing) and loads more at its end while
 * more may come; onRefreshComplete ends both.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements RefreshListener, LoadMoreListener {

	private final RefreshList listView;
	private final RefreshHeaderView header;
	private PullRefreshListener2 listener;
	private boolean canLoadMore = true;
	/**
	 * Blocks a second load-more until onRefreshComplete clears it.
	 */
	private boolean loadingMore;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new RefreshList(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		header = new RefreshHeaderView(context);
		// This view is passed as the header's refresh listener, so the list asks canRefresh and
		// onRefresh here.
		listView.setHeaderView(header, this);
		listView.addFooterView(new ProgressBar(context));
		listView.setHasMoreState(false);
		listView.setLoadMoreListener(this);
	}

	@Override
	public ListView getRefreshableView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnRefreshListener(PullRefreshListener2 listener) {
		this.listener = listener;
	}

	/** Shows the header as refreshing and starts the refresh. */
	public void setRefreshing() {
		header.setPadding(0, 0, 0, 0);
		header.setState(RefreshState.kStateRefreshing);
		onRefresh();
	}

	public boolean isRefreshing() {
		return header.getState() == RefreshState.kStateRefreshing;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	@Override
	public void onRefreshComplete() {
		listView.resetHeader();
		// Ends a load-more as well as a refresh, so the next time the list reaches its end it can
		// load again.
		loadingMore = false;
		listView.setHasMoreState(false);
	}

	/** The view shown instead of the list while the list is empty. */
	public void setEmptyView(View emptyView) {
		// A view that already has a parent is not added again, since addView would throw for it.
		if (emptyView.getParent() == null) {
			addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		listView.setEmptyView(emptyView);
	}

	@Override
	public boolean canRefresh() {
		return listener != null || refreshListener != null;
	}

	@Override
	public void onRefresh() {
		// A PullRefreshListener2 takes precedence over the base listener; with neither, nothing
		// happens.
		if (listener != null) {
			listener.onRefresh();
		} else if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean canLoadMore() {
		// Needs a PullRefreshListener2, since only it has onLoadMore. onLoadMore relies on this
		// check having passed, because it calls the listener without a null test.
		return listener != null && canLoadMore && !loadingMore;
	}

	@Override
	public void onLoadMore() {
		loadingMore = true;
		listView.setHasMoreState(true);
		listener.onLoadMore();
	}
}
