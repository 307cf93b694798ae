package com.selsaria.book.noverls.model.bookmodel;

/**
 * The answer to AccountManager.setBookListVisible.
 */
public interface BookListUpdateListener {
    void onBookListUpdated(boolean success, String msg);
}
