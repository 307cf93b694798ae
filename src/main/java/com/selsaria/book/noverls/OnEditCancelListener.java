package com.selsaria.book.noverls;

import android.view.View;

/**
 * The left (cancel) button of an AlertDialog2 that asks for text was clicked.
 */
public interface OnEditCancelListener {

	void onEditLeftClick(View v);
}
