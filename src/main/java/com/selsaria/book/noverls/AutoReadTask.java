/*
 * Only dismisses the dialog it is attached to; the activity passed in is not kept.
 */
package com.selsaria.book.noverls;

import android.content.DialogInterface;

/**
 * "取消" of the download-all question.
 */
class AutoReadTask implements DialogInterface.OnClickListener {

	AutoReadTask(ActivityBookList activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
