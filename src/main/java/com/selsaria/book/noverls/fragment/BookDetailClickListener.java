/*
 * Click handler for a shelf entry that opens the book detail screen, using the adapter's fragment
 * activity as context; local books are skipped, so tapping one here does nothing.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.activity.BookDetailActivity;

class BookDetailClickListener implements View.OnClickListener {
    final ShelfAdapter owner;
    private final BookDesc book;

    BookDetailClickListener(ShelfAdapter owner, BookDesc desc) {
        this.owner = owner;
        this.book = desc;
    }

    @Override
    public void onClick(View v) {
        if (!this.book.isLocalBook()) {
            BookDetailActivity.start(this.owner.fragment.activity, this.book);
        }
    }
}
