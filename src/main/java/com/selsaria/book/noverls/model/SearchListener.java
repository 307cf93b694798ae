package com.selsaria.book.noverls.model;

/**
 * Hears the search's hot keywords arrive.
 */
public interface SearchListener {

    void onKeysChanged();
}
