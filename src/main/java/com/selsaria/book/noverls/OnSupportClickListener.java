package com.selsaria.book.noverls;

/**
 * A comment chip of ViewCommentTextViewList was clicked: position is its index in the list given
 * to setData.
 */
public interface OnSupportClickListener {

	void onSupportClick(int position);
}
