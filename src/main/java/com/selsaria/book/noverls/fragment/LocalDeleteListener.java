/*
 * Delete action for a local book chosen from BookLongClickListener's menu. It logs a stats event,
 * deletes the book through BookLocal, shows a toast and reloads the shelf.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.BookLocal;
import com.selsaria.book.noverls.utils.StatsUtil;
import com.selsaria.book.noverls.utils.ActionCallback;

final class LocalDeleteListener implements ActionCallback {
    final BookLongClickListener parent;
    private final LocalBookDesc desc;

    LocalDeleteListener(BookLongClickListener parent, LocalBookDesc desc) {
        this.parent = parent;
        this.desc = desc;
    }

    @Override
    public void onAction() {
        StatsUtil.onEvent(this.parent.adapter.fragment.activity, "modifi_delete");
        BookLocal.deleteBook(this.desc);
        this.parent.adapter.fragment.showToast("删除成功");
        // The reload is needed because the adapter draws from fragment.books, which still holds
        // the deleted entry until it is rebuilt.
        this.parent.adapter.fragment.loadBooks(false);
    }
}
