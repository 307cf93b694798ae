/*
 * Receives the outcome of a shelf update. On success the fragment applies the updates and redraws
 * the list. The pull-to-refresh is ended whether or not it succeeded.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.read.BooleanCallback;

final class ShelfLoadedListener implements BooleanCallback {
    final BookShelfFragment fragment;

    ShelfLoadedListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            this.fragment.applyUpdates();
            this.fragment.adapter.notifyDataSetChanged();
        }
        this.fragment.refreshView.onRefreshComplete();
    }
}
