package com.selsaria.book.noverls.ui.local_read.txt;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.local_read.ProgressOverlay;

/**
 * The overlay over the TXT catalog while the file is scanned for chapters.
 */
class ScanView extends ProgressOverlay {

	ScanView(Context context) {
		super(context);
		setMessage(context.getString(R.string.shelf_scanning));
	}

	void start() {
		show();
	}

	void stop() {
		setVisibility(View.GONE);
	}
}
