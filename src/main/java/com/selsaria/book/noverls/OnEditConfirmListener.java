package com.selsaria.book.noverls;

import android.view.View;

/**
 * The right (confirm) button of an AlertDialog2 that asks for text was clicked: its editText holds the text.
 */
public interface OnEditConfirmListener {

	void onEditRightClick(View v);
}
