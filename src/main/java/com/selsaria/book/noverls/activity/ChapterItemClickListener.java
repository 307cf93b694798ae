/*
 * Click handler bound to one chapter row; it clears the book's saved read position and then
 * launches ReadActivity with that row's catalog.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;

import com.melneza.bookcatch.vo.BookCatalog;

/**
 * 章节项点击事件处理
 */
class ChapterItemClickListener implements View.OnClickListener {
    final ChapterListAdapter adapter;

    private final BookCatalog catalog;

    ChapterItemClickListener(ChapterListAdapter adapter, BookCatalog catalog) {
        this.adapter = adapter;
        this.catalog = catalog;
    }

    /**
     * 触发点击事件
     */
    @Override
    public void onClick(View v) {
        // Cleared before launch so ReadActivity receives the book with position 0 alongside the
        // newly chosen catalog.
        adapter.activity.book.setLastReadPosition(0L);
        ReadActivity.launch(adapter.activity.context, adapter.activity.book, catalog);
    }
}
