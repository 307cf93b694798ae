package com.selsaria.book.noverls.local;

import android.view.View;

import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.utils.UiUtils;

/**
 * Long press asks for confirmation before the bookmark is deleted.
 */
class BookMarkLongClickListener implements android.view.View.OnLongClickListener {
	final LocalListAdapter adapter;

	BookMarkLongClickListener(LocalListAdapter local, BookMark bookMark1) {
		super();
		adapter = local;
		bookMark = bookMark1;
	}

	@Override
	public boolean onLongClick(View v) {
		UiUtils.showConfirmDialog(adapter.panel.activity, "是否删除书签",
				"取消", "确定", true, null,
				new DeleteBookMarkCallback(this, bookMark));
		// Returning true consumes the long press, so the row's click listener does not
		// fire on release.
		return true;
	}

	private final BookMark bookMark;
}
