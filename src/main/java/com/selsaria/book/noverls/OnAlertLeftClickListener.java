package com.selsaria.book.noverls;

import android.view.View;

/**
 * The left (cancel) button of an AlertDialog2 was clicked.
 */
public interface OnAlertLeftClickListener {

	void onAlertLeftClick(View v);
}
