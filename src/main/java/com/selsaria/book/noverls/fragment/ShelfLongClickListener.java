/*
 * Long-press handler that asks for delete confirmation and hands confirmation to
 * DeleteConfirmListener. It returns true so the press is consumed and no click follows.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.selsaria.book.noverls.utils.UiUtils;

final class ShelfLongClickListener implements View.OnLongClickListener {
    final BookShelfFragment fragment;

    ShelfLongClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View arg0) {
        UiUtils.showConfirmDialog(this.fragment.activity,  "是否删除？", "取消", "确定", true, null, new DeleteConfirmListener(this));
        return true;
    }
}
