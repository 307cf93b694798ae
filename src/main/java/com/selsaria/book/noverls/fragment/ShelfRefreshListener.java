/*
 * Pull-to-refresh callback for the shelf list. Every pull calls loadBooks with true, while the
 * local delete and pin actions call it with false.
 */
package com.selsaria.book.noverls.fragment;

import android.widget.ListView;

import com.selsaria.book.noverls.view.pullrefresh.PullToRefreshBase;
import com.selsaria.book.noverls.view.pullrefresh.PullRefreshListener;

final class ShelfRefreshListener implements PullRefreshListener<ListView> {
    final BookShelfFragment fragment;

    ShelfRefreshListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadBooks(true);
    }
}
