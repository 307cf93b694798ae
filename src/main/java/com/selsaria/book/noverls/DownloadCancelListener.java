package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The download confirmation, said no to: it closes and nothing downloads.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {

	DownloadCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
