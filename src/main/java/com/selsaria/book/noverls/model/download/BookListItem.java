package com.selsaria.book.noverls.model.download;

import android.content.ContentValues;

import com.selsaria.book.noverls.model.Reader;

/**
 * One online book on the shelf: a row of the table "book".
 */
public class BookListItem {

    private final int id;
    private final String title;
    private boolean update;

    public BookListItem(int id, String title, boolean update) {
        this.id = id;
        this.title = title;
        this.update = update;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Whether the book has chapters the reader has not seen yet.
     */
    public boolean hasUpdate() {
        return update;
    }

    public void clearUpdate() {
        update = false;
        ContentValues values = new ContentValues();
        values.put("has_update", 0);
        Reader.getInstance().getDatabase().update("book", values, "id = ?", new String[] { String.valueOf(id) });
    }
}
