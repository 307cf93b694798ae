/*
 * Handles the add and remove buttons of a search result row, for the holder and result bound when
 * the row was last drawn. Removal updates the row at once. Adding waits for AddToShelfCallback.
 */
package com.selsaria.book.noverls.adapter;

import android.view.View;

import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;

class ResultActionListener implements View.OnClickListener {

	final SearchResultAdapter adapter;

	ResultViewHolder holder;
	SearchResult result;

	public ResultActionListener(SearchResultAdapter resultAdapter,
			ResultViewHolder holder, SearchResult result) {

		this.adapter = resultAdapter;
		this.holder = holder;
		this.result = result;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_del:
			// Removal is not confirmed: the stored flag and the buttons change right after the
			// call returns.
			adapter.activity.reader.removeFromShelf(result);
			result.setIsAlreadyStored(false);
			this.holder.addButton.setVisibility(View.VISIBLE);
			this.holder.removeButton.setVisibility(View.GONE);
			adapter.activity.showToast("移出成功");
			break;
		case R.id.button:
			// Nothing changes here; the row updates only when the callback reports the result.
			adapter.activity.reader.addToShelf(result, new AddToShelfCallback(this));
			break;
		}
	}

}
