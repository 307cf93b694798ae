package com.selsaria.book.noverls.ui.account.zhanghao;

import android.view.View;
import android.widget.AdapterView;

import com.selsaria.book.noverls.ActivityBookInfo;

/**
 * A tap on a book of a member's shelf opens the book's page.
 */
class OnBookItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityPersonalBookList activity;

    OnBookItemClickListener(ActivityPersonalBookList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookItem book = (BookItem) parent.getItemAtPosition(position);
        ActivityBookInfo.open(activity, book.id, book.name);
    }
}
