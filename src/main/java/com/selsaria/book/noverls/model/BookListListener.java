package com.selsaria.book.noverls.model;

/**
 * Hears a paged list: its rows changed, and a load ended. more is true for a next page (false for a
 * first page), succ tells whether the server answered.
 */
public interface BookListListener {

    void onDataChanged();

    void onLoadFinished(boolean more, boolean succ);
}
