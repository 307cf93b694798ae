/*
 * Handles the pick made in a three-item dialog about the book that ActivityBookList holds in
 * bookId and bookTitle. Item 0 opens its details, 1 removes it through bookManager, and 2 deletes
 * its folder under the reader's book directory. The dialog is dismissed first in each case, and
 * any other index does nothing.
 */
package com.selsaria.book.noverls;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selsaria.book.noverls.model.Reader;

import java.io.File;

/**
 * The long-press menu of an online book: 查看详情, 移出书架, 删除本地文件 (its downloaded chapters).
 */
class ReloadCallback implements DialogInterface.OnClickListener {

	private final ActivityBookList activity;

	ReloadCallback(ActivityBookList activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			ActivityBookInfo.open(activity, activity.bookId, activity.bookTitle);
			break;
		case 1:
			activity.bookManager.remove(activity.bookId);
			Toast.makeText(activity, activity.bookTitle + "已移出书架", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			File dir = new File(Reader.getInstance().getBookDir() + activity.bookId);
			File[] chapters = dir.listFiles();
			// listFiles gives null when the folder is missing or unreadable, so the loop is then
			// skipped. The files go first because File.delete only removes an empty directory.
			if (chapters != null)
				for (File chapter : chapters)
					chapter.delete();
			dir.delete();
			Toast.makeText(activity, activity.bookTitle + "的本地文件已删除", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
