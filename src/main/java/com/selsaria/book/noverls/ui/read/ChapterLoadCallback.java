package com.selsaria.book.noverls.ui.read;

import com.selsaria.book.noverls.model.book.BookLoadListener;

/**
 * Hands the end of each chapter load of the book to the page container, which resumes the turn
 * or the page that waited for it.
 */
class ChapterLoadCallback implements BookLoadListener {

    final ViewBookContentMgr manager;

    ChapterLoadCallback(ViewBookContentMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadingStateChanged(boolean success) {
        manager.onLoadResult(success);
    }
}
