package com.selsaria.book.noverls;

import android.view.View;

/**
 * A tap on the "add" button of a ViewTagButtonList (the list is the view given).
 */
public interface OnAddClickListener {

	void onAddClick(View v);
}
