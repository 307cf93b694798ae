/*
 * Finishes a cache clean: it dismisses the progress dialog that CleanCacheCallback stored on the
 * fragment, resets the loading state and toasts success or failure from the boolean result.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.read.BooleanCallback;

class CleanResultListener implements BooleanCallback {
    final CleanCacheCallback parent;

    CleanResultListener(CleanCacheCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean result) {
        this.parent.owner.adapter.fragment.loadingDialog.dismiss();
        this.parent.owner.adapter.fragment.setLoading(false);
        this.parent.owner.adapter.fragment.showToast(result ? "清理成功" : "清理失败");
    }
}
