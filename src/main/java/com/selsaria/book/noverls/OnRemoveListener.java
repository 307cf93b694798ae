package com.selsaria.book.noverls;

/**
 * The delete mark of the tag at that index of a ViewTagButtonList was tapped.
 */
public interface OnRemoveListener {

	void onRemove(int index);
}
