package com.selsaria.book.noverls.model.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Catalog pages kept in memory by their request, dropped when the last screen exits.
 */
public class BookCatalogCache {

    static final Map<String, Object> pages = new HashMap<String, Object>();

    public static void clear() {
        pages.clear();
    }
}
