package com.selsaria.book.noverls.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view of type V that refreshes when pulled down; onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<V extends View> extends FrameLayout {

	PullRefreshListener<V> refreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract V getRefreshableView();

	public abstract void onRefreshComplete();

	public void setOnRefreshListener(PullRefreshListener<V> listener) {
		refreshListener = listener;
	}
}
