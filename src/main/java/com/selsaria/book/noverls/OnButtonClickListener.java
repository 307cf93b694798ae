package com.selsaria.book.noverls;

/**
 * A tap on the tag at that index of a ViewTagButtonList.
 */
public interface OnButtonClickListener {

	void onButtonClick(int index);
}
