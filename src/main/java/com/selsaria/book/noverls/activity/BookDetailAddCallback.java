/*
 * Handles the result of adding the book shown in BookDetailActivity to the shelf. On success it
 * switches the add button to its remove state, marks the book as stored and returns the book's gid
 * as the activity result. On failure it only shows a toast.
 */
package com.selsaria.book.noverls.activity;

import android.content.Intent;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.read.BooleanCallback;

class BookDetailAddCallback implements BooleanCallback {
    final BookDetailActivity activity;

    BookDetailAddCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            activity.addButton.setBackgroundResource(R.drawable.has_add);
            activity.addText.setText("移出");

            activity.bookDesc.setIsStore(1);
            activity.showToast("添加成功");

            Intent intent = new Intent();
            intent.putExtra("book_desc_id", activity.bookDesc.getGid());
            // -1 is Activity.RESULT_OK, so the caller learns from "book_desc_id" which book became
            // stored.
            activity.setResult(-1, intent);
        } else {
            activity.showToast("添加失败");
        }
    }
}
