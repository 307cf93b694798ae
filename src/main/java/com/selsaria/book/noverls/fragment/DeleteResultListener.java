/*
 * Reports a delete result with a toast. Only on success is the fragment's loading state reset; a
 * failed delete just shows the failure toast.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.read.BooleanCallback;

class DeleteResultListener implements BooleanCallback {
    final DeleteBookCallback parent;

    DeleteResultListener(DeleteBookCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            this.parent.owner.adapter.fragment.showToast("删除成功");
            this.parent.owner.adapter.fragment.setLoading(false);
            return;
        }
        this.parent.owner.adapter.fragment.showToast("删除失败");
    }
}
