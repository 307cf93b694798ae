/*
 * Handles the outcome of the shelf add started by ReadAddCallback, showing a success or failure
 * toast through the activity's self reference.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.read.BooleanCallback;

class ReadAddResultCallback implements BooleanCallback {
    final ReadAddCallback parent;

    ReadAddResultCallback(ReadAddCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean result) {
        // The screen closes only when the book was added.
        if (result) {
            parent.activity.self.showToast("添加成功");
            parent.activity.finish();
        } else {
            parent.activity.self.showToast("添加失败");
        }
    }
}
