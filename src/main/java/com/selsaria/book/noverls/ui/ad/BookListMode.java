package com.selsaria.book.noverls.ui.ad;

/**
 * Hears that a page of jokes or news came in, or failed.
 */
interface BookListMode {

    void onDataLoaded(boolean successful);
}
