/*
 * Menu action that clears a book's cached content: it logs a stats event, refuses while the book
 * is still caching, and otherwise shows a progress dialog and asks the presenter to clear, with
 * CleanResultListener finishing up.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.utils.ActionCallback;
import com.selsaria.book.noverls.utils.StatsUtil;
import com.selsaria.book.noverls.utils.UiUtils;

class CleanCacheCallback implements ActionCallback {
    final BookLongClickListener owner;
    private final BookDesc book;

    CleanCacheCallback(BookLongClickListener owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onAction() {
        StatsUtil.onEvent(this.owner.adapter.fragment.activity, "modifi_clean");
        // A gid present in the application's counters map marks a book still being cached, so
        // cleaning is refused with a toast.
        if (BookApplication.getInstance().counters.containsKey(this.book.getGid())) {
            this.owner.adapter.fragment.showToast(new StringBuilder(String.valueOf(this.book.getBookName())).append("正在缓存中，请稍后清理").toString());
            return;
        }
        this.owner.adapter.fragment.loadingDialog = UiUtils.showProgress(this.owner.adapter.fragment.loadingDialog, this.owner.adapter.fragment.activity, "清理中，请稍后");
        this.owner.adapter.fragment.presenter.clearCache(this.book, new CleanResultListener(this));
    }
}
