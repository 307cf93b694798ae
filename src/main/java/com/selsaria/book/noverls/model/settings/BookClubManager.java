package com.selsaria.book.noverls.model.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The book clubs loaded so far, by club id.
 */
public class BookClubManager {

    private static BookClubManager instance;

    final Map<Integer, BookClubData> clubs = new HashMap<Integer, BookClubData>();

    public static BookClubManager getInstance() {
        if (instance == null) {
            instance = new BookClubManager();
        }
        return instance;
    }

    /**
     * The club of that id, made (not loaded yet) on first use.
     */
    public BookClubData getBookClub(int id) {
        BookClubData club = clubs.get(id);
        if (club == null) {
            club = new BookClubData(id);
            clubs.put(id, club);
        }
        return club;
    }

    /**
     * Drops every loaded club; they are loaded again on next use.
     */
    public void release() {
        clubs.clear();
    }
}
