/*
 * Toggles the pinned state of a local book chosen from BookLongClickListener's menu, then reloads
 * the shelf so the list reflects it and shows a toast.
 */
package com.selsaria.book.noverls.fragment;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.BookLocal;
import com.selsaria.book.noverls.utils.ActionCallback;

final class LocalTopListener implements ActionCallback {
    final BookLongClickListener parent;
    private final LocalBookDesc localDesc;
    private final BookDesc desc;

    LocalTopListener(BookLongClickListener parent, LocalBookDesc localDesc, BookDesc desc) {
        this.parent = parent;
        this.localDesc = localDesc;
        this.desc = desc;
    }

    @Override
    public void onAction() {
        // BookLongClickListener passes the same object as both localDesc and desc. For example, a
        // getIsTop of 0 pins the book with true, and any other value unpins it with false.
        BookLocal.setBookTop(this.localDesc, this.desc.getIsTop() == 0);
        this.parent.adapter.fragment.loadBooks(false);
        this.parent.adapter.fragment.showToast(this.desc.getIsTop() == 1 ? "置顶成功" : "取消置顶成功");
    }
}
