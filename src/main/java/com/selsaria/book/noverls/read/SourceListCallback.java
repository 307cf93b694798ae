/*
 * Handles the fetched source list for the source dialog: when sources exist it shows the rows and
 * a count, otherwise a fixed empty message.
 */
package com.selsaria.book.noverls.read;

import android.view.View;
import android.widget.TextView;

import com.melneza.bookcatch.vo.BookSource;

import java.util.List;

class SourceListCallback implements BookSourceListCallback {

	final ReadMenu menu;
	
	private final TextView emptyView;
	private final List sources;
	private final SourceAdapter adapter;
	private final TextView countView;
	
	SourceListCallback(ReadMenu menu, TextView emptyView, List sources, SourceAdapter adapter, TextView countView) {
		this.menu = menu;
		this.emptyView = emptyView;
		this.sources = sources;
		this.adapter = adapter;
		this.countView = countView;
	}
	
	@Override
	public void onResult(List<BookSource> result) {
		// Null and empty results are handled alike.
		if (result != null && result.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// Appends to the list rather than replacing it, and the count shows only this result's
			// size.
			sources.addAll(result);
			adapter.notifyDataSetChanged();
			countView.setText("共" + result.size() + "个来源");
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("暂无书籍来源");
		}
	}
}
