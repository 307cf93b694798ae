/*
 * Opens reader.db at schema version 1 and creates two tables on first use. One is book, keyed by
 * id; the other is local_book, with an autoincrement id and a unique path.
 */
package com.selsaria.book.noverls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the shelf of online books and the local books.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "reader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book (id INTEGER PRIMARY KEY, title TEXT, chapter_count INTEGER DEFAULT 0,"
                + " has_update INTEGER DEFAULT 0, add_time INTEGER)");
        // UNIQUE on path makes SQLite reject a second row for the same file under its default
        // conflict handling.
        db.execSQL("CREATE TABLE local_book (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT UNIQUE,"
                + " format TEXT, add_time INTEGER)");
    }

    /**
     * The body is empty, so raising the version number changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
