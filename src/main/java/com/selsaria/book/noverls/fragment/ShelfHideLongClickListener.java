/*
 * Long-press handler for the fat area. Only when fatAreaManager reports zero books does it ask to
 * hide the area, confirmed through HideConfirmListener. The press is consumed either way.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.utils.UiUtils;

final class ShelfHideLongClickListener implements View.OnLongClickListener {
    final BookShelfFragment fragment;

    ShelfHideLongClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.fragment.fatAreaManager.getBookCount() == 0) {
            UiUtils.showConfirmDialog(this.fragment.activity, "是否隐藏养肥区", "取消", "确定", true, null, new HideConfirmListener(this));
        }
        return true;
    }
}
