package com.selsaria.book.noverls.model.book;

/**
 * Hears the end of a chapter load of the open book: true when the text arrived.
 */
public interface BookLoadListener {
    void onLoadingStateChanged(boolean success);
}
