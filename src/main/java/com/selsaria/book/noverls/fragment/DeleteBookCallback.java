/*
 * Menu action that deletes a book from the shelf: it logs a stats event, refuses while the book is
 * still caching, and otherwise hands the book to the presenter with DeleteResultListener as the
 * result handler.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.utils.ActionCallback;
import com.selsaria.book.noverls.utils.StatsUtil;

class DeleteBookCallback implements ActionCallback {
    final BookLongClickListener owner;
    private final BookDesc book;

    DeleteBookCallback(BookLongClickListener owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onAction() {
        StatsUtil.onEvent(this.owner.adapter.fragment.activity, "modifi_delete");
        // Same guard as cache cleaning: a gid in the counters map means caching is still running.
        if (BookApplication.getInstance().counters.containsKey(this.book.getGid())) {
            this.owner.adapter.fragment.showToast(new StringBuilder(String.valueOf(this.book.getBookName())).append("正在缓存中，请稍后删除").toString());
            return;
        }
        this.owner.adapter.fragment.presenter.deleteBook(this.book, new DeleteResultListener(this));
    }
}
