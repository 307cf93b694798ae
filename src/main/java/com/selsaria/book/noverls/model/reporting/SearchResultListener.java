package com.selsaria.book.noverls.model.reporting;

import com.selsaria.book.noverls.model.SearchListener;

import java.util.ArrayList;

/**
 * Hears the search: its hot keywords (SearchListener), and the suggestions for typed text, the
 * books found (model.Book) or why none came.
 */
public interface SearchResultListener extends SearchListener {

    void onSearchResult(boolean succ, String errorMessage, ArrayList results);
}
