package com.selsaria.book.noverls.model.download;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.selsaria.book.noverls.model.Reader;

/**
 * The shelf of online books, kept in the table "book" of Reader's database, and its update check.
 */
public class BookshelfSettings implements BookManager {

    // the shelf is checked for new chapters every two hours
    static final long UPDATE_INTERVAL = 2 * 60 * 60 * 1000L;

    private int bookCount;
    private boolean dirty;

    /**
     * Reads the shelf from the database again.
     */
    public void init() {
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM book", null);
        try {
            bookCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public int getBookCount() {
        return bookCount;
    }

    /**
     * Whether the shelf shows that books have new chapters; kept in Reader's preferences.
     */
    public void setUpdateFlag(boolean updated) {
        SharedPreferences.Editor editor = Reader.getInstance().getPreferences().edit();
        editor.putBoolean("book_update", updated);
        editor.commit();
    }

    public long getUpdateInterval() {
        return UPDATE_INTERVAL;
    }
}
