/*
 * Takes the loaded bookshelf list and rebuilds the fragment's shared books list from it. It then
 * either starts an update check or ends the pull-to-refresh.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.read.BookDescListCallback;

import java.util.List;

final class BookListListener implements BookDescListCallback {
    final BookShelfFragment fragment;
    private final boolean autoRefresh;

    BookListListener(BookShelfFragment fragment, boolean autoRefresh) {
        this.fragment = fragment;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onResult(List<BookDesc> data) {
        // The loading flag is cleared and the list emptied before data is checked, so a null or
        // empty result leaves an empty shelf rather than stale entries.
        this.fragment.loading = false;
        this.fragment.books.clear();
        this.fragment.updateHeaderViews();

        if (data != null && data.size() > 0) {
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.books.addAll(data);
            this.fragment.adapter.notifyDataSetChanged();
            // Only when autoRefresh is false does this branch end the pull-to-refresh itself. With
            // it true, checkUpdates runs instead and no completion call is made here.
            if (autoRefresh) {
                this.fragment.checkUpdates();
            } else {
                this.fragment.refreshView.onRefreshComplete();
            }
        } else {
            // A null or empty result shows the empty view. The adapter is still notified because
            // books was cleared above, and the refresh is always ended.
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.refreshView.onRefreshComplete();
        }
    }
}
