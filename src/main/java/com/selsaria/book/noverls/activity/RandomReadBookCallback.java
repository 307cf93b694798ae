/*
 * Receives one fetched book for RandomReadActivity. It closes the loading dialog, appends the
 * book, refreshes the list and then restores the list to currentPosition when that is past the
 * first row. A null book only shows a failure toast.
 */
package com.selsaria.book.noverls.activity;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.read.BookDescCallback;
import com.selsaria.book.noverls.utils.UiUtils;

class RandomReadBookCallback implements BookDescCallback {
    final RandomReadActivity activity;

    RandomReadBookCallback(RandomReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(BookDesc bookDesc) {
        UiUtils.dismissDialog(activity.loadingDialog);

        if (bookDesc != null) {
            activity.books.add(bookDesc);

            activity.adapter.notifyDataSetChanged();

            // A currentPosition of 0 skips setSelection.
            if (activity.currentPosition > 0)
                activity.bookListView.setSelection(activity.currentPosition);
        } else {
            activity.showToast("获取书籍失败");
        }
    }
}
