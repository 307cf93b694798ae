/*
 * Completes an add-to-shelf request for one search result row. On success it marks the result as
 * stored, swaps the add and remove buttons and shows a toast. On failure it only shows a toast and
 * leaves the buttons unchanged.
 */
package com.selsaria.book.noverls.adapter;

import android.view.View;

import com.selsaria.book.noverls.read.BooleanCallback;

class AddToShelfCallback implements BooleanCallback {
    final ResultActionListener parent;

    AddToShelfCallback(ResultActionListener resultActionListener) {
        parent = resultActionListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            parent.result.setIsAlreadyStored(true);
            parent.holder.addButton.setVisibility(View.GONE);
            parent.holder.removeButton.setVisibility(View.VISIBLE);
            parent.adapter.activity.showToast("添加成功");
        } else {
            parent.adapter.activity.showToast("添加失败");
        }
    }
}
