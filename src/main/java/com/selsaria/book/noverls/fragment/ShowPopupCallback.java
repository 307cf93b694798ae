/*
 * Menu action that shows the book menu popup for one book, anchored to the shelf layout found in
 * the fragment's activity, with 0 passed as the last constructor argument.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.ActionCallback;
import com.selsaria.book.noverls.utils.BookMenuPopup;

class ShowPopupCallback implements ActionCallback {
    final BookLongClickListener owner;
    private final BookDesc book;

    ShowPopupCallback(BookLongClickListener owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onAction() {
        new BookMenuPopup(this.owner.adapter.fragment.activity, this.owner.adapter.fragment.activity.findViewById(R.id.layout_book_shelf), this.book, 0).show();
    }
}
