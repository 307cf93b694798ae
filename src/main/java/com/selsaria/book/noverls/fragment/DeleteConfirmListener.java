/*
 * Confirm action for the dialog opened by ShelfLongClickListener. It only hides the fragment's
 * deletableItemView; nothing is removed from data here.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.utils.ActionCallback;

final class DeleteConfirmListener implements ActionCallback {
    final ShelfLongClickListener parent;

    DeleteConfirmListener(ShelfLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        this.parent.fragment.deletableItemView.setVisibility(View.GONE);
    }
}
