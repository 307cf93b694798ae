package com.selsaria.book.noverls.model.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of book clubs shown in the club tab.
 */
public class BookClubListData {

    private static BookClubListData instance;

    final List<Object> items = new ArrayList<Object>();

    public static BookClubListData getInstance() {
        if (instance == null) {
            instance = new BookClubListData();
        }
        return instance;
    }

    public void clear() {
        items.clear();
    }
}
