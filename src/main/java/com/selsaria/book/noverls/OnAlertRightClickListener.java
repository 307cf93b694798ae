package com.selsaria.book.noverls;

import android.view.View;

/**
 * The right (confirm) button of an AlertDialog2 was clicked.
 */
public interface OnAlertRightClickListener {

	void onAlertRightClick(View v);
}
