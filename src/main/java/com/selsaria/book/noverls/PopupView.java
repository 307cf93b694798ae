package com.selsaria.book.noverls;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An overlay of the detail page that back closes first.
 */
class PopupView extends FrameLayout {

	PopupView(Context context) {
		super(context);
	}
}
