/*
 * Menu action that moves a book into the group given by the tab type from preferences, then resets
 * the fragment's loading state at once, since no result callback is passed to the presenter.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ActionCallback;

class MoveToGroupCallback implements ActionCallback {
    final BookLongClickListener owner;
    private final BookDesc book;

    MoveToGroupCallback(BookLongClickListener owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onAction() {
        this.owner.adapter.fragment.presenter.moveToGroup(this.book, ServiceLocator.getPrefManager().getTabType());
        this.owner.adapter.fragment.setLoading(false);
    }
}
