package com.selsaria.book.noverls;

import android.view.View;

/**
 * The delete mark of a TagButton (the button given) was tapped.
 */
public interface OnDeleteClickListener {

	void onDeleteClick(View tagButton);
}
