/*
 * Reports a pin-to-top result. The wording depends on the book's isTop value when the result
 * arrives: 1 picks the pin messages, any other value the unpin ones. Loading resets only on
 * success.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.read.BooleanCallback;

class ToggleTopListener implements BooleanCallback {
    final TopToggleCallback parent;
    private final BookDesc book;

    ToggleTopListener(TopToggleCallback parent, BookDesc desc) {
        this.parent = parent;
        this.book = desc;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            this.parent.owner.adapter.fragment.showToast(this.book.getIsTop() == 1 ? "置顶成功" : "取消置顶成功");
            this.parent.owner.adapter.fragment.setLoading(false);
            return;
        }
        this.parent.owner.adapter.fragment.showToast(this.book.getIsTop() == 1 ? "置顶失败" : "取消置顶失败");
    }
}
