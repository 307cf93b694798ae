/*
 * Handles a long press on a shelf book by opening a menu dialog whose entries and callbacks depend
 * on whether the book is local. Local books get delete and a pin toggle. Other books get the pin
 * toggle, full caching, an optional cache-clean entry, a move to the 养肥区 and delete. Each callback
 * receives this listener so it can reach the adapter and fragment.
 */
package com.selsaria.book.noverls.fragment;

import android.view.View;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.utils.UiUtils;

final class BookLongClickListener implements View.OnLongClickListener {
    final ShelfAdapter adapter;
    private final BookDesc desc;

    BookLongClickListener(ShelfAdapter adapter, BookDesc desc) {
        this.adapter = adapter;
        this.desc = desc;
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast requires that isLocalBook is true only for LocalBookDesc instances.
        if (this.desc.isLocalBook()) {
            LocalBookDesc localBookDesc = (LocalBookDesc) this.desc;
            UiUtils.showMenuDialog(this.adapter.fragment.activity, "删除", this.desc.getIsTop() == 0 ? "置顶" : "取消置顶",
                    null, null, null, new LocalDeleteListener(this, localBookDesc),
                    new LocalTopListener(this, localBookDesc, this.desc), null, null, null);
        } else {
            // Labels and callbacks are matched by slot. When hasOffline is not 1, both the label
            // and the callback of the third slot are null.
            UiUtils.showMenuDialog(this.adapter.fragment.activity,
                    this.desc.getIsTop() == 0 ? "置顶" : "取消置顶",
                    "缓存全本",
                    this.desc.getHasOffline() == 1 ? "清理缓存" : null,
                    "移入养肥区",
                    "删除",
                    new TopToggleCallback(this, this.desc),
                    new ShowPopupCallback(this, this.desc),
                    this.desc.getHasOffline() == 1 ? new CleanCacheCallback(this, this.desc) : null,
                    new MoveToGroupCallback(this, this.desc),
                    new DeleteBookCallback(this, this.desc));
        }
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
