package com.selsaria.book.noverls.ui.read;

import android.content.DialogInterface;

import com.selsaria.book.noverls.model.Reader;

/**
 * "加入书架" of the question on leaving a book that is not on the shelf: the book goes on the
 * shelf, then the reader closes.
 */
class AddShelfClickListener implements DialogInterface.OnClickListener {

    final ActivityRead activity;

    AddShelfClickListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Reader.getAppCallback().getBookManager().add(activity.bookId);
        activity.finish();
    }
}
