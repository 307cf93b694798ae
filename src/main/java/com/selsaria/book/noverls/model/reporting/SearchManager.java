package com.selsaria.book.noverls.model.reporting;

import com.selsaria.book.noverls.model.SearchListener;

import java.util.List;

/**
 * Book search by keyword.
 */
public interface SearchManager {

    void setKeyword(String keyword);

    SearchResultList getResultList();

    /**
     * The hot keywords known so far; fetches them when there are none yet.
     */
    List getHotKeys();

    /**
     * The listener that hears the hot keywords arrive, and the suggestions the result list
     * fetches; null detaches it.
     */
    void setResultListener(SearchResultListener listener);
}
