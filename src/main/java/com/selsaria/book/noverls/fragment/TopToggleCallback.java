/*
 * Menu action that toggles a book's pinned state after logging a stats event, with
 * ToggleTopListener reporting the result.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.utils.ActionCallback;
import com.selsaria.book.noverls.utils.StatsUtil;

class TopToggleCallback implements ActionCallback {
    final BookLongClickListener owner;
    private final BookDesc book;

    TopToggleCallback(BookLongClickListener owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onAction() {
        StatsUtil.onEvent(this.owner.adapter.fragment.activity, "modifi_top");
        // The second argument is the target state: an isTop of 0 requests pinning, any other value
        // requests unpinning.
        this.owner.adapter.fragment.presenter.setTop(this.book, this.book.getIsTop() == 0, new ToggleTopListener(this, this.book));
    }
}
