package com.selsaria.book.noverls.model.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The book clubs loaded so far, by club id.
 */
public class BookClubManager {

    private static BookClubManager instance;

    final Map<Integer, Object> clubs = new HashMap<Integer, Object>();

    public static BookClubManager getInstance() {
        if (instance == null) {
            instance = new BookClubManager();
        }
        return instance;
    }

    /**
     * Drops every loaded club; they are loaded again on next use.
     */
    public void release() {
        clubs.clear();
    }
}
