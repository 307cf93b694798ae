package com.selsaria.book.noverls.read;

import android.view.View;

import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.utils.UiUtils;

class BookmarkItemLongClickListener implements View.OnLongClickListener {

	final CatalogAdapter adapter;
	private final BookMark mark;
	
	BookmarkItemLongClickListener(CatalogAdapter adapter, BookMark mark) {
		this.adapter = adapter;
		this.mark = mark;
	}
	
	@Override
	public boolean onLongClick(View view) {
        // Deletion waits for the confirm button. Returning true consumes the long press, so the
        // row's click listener does not fire on release.
        UiUtils.showConfirmDialog(adapter.panel.activity, "是否删除书签", "取消", "确定", true,
            null, new BookmarkDeleteConfirmListener(this, mark));
        return true;
	}
}
