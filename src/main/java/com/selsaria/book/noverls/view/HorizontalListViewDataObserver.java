/*
 * Adapter observer for HorizontalListView. A change sets dataChanged under the view's lock, so the
 * next layout rebuilds at the same scroll position; an invalidation resets the list to the start.
 */
package com.selsaria.book.noverls.view;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    public void onChanged() {
        synchronized (this.listView) {
            this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    public void onInvalidated() {
        this.listView.resetList();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
