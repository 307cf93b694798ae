package com.selsaria.book.noverls.ui.local_read.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.ui.local_read.epub.EpubBook;
import com.selsaria.book.noverls.ui.local_read.txt.BookState;

import java.io.File;
import java.util.ArrayList;

/**
 * The shelf of local TXT and EPUB books, kept in the table "local_book" of Reader's database. A
 * book's own saved state (progress, scanned catalog) lives in Reader's local folder under its id.
 */
public class LocalBookManager {

    private final ArrayList<LocalBookItem> books = new ArrayList<LocalBookItem>();
    private final ArrayList<LocalBookListener> listeners = new ArrayList<LocalBookListener>();
    private boolean loaded;
    private final SparseArray<Book> opened = new SparseArray<Book>();

    private SQLiteDatabase db() {
        return Reader.getInstance().getDatabase();
    }

    /**
     * Reads the shelf from the database again and tells the listeners.
     */
    public void refresh() {
        books.clear();
        Cursor cursor = db().rawQuery("SELECT id, title, path, format FROM local_book ORDER BY add_time DESC, id DESC", null);
        try {
            while (cursor.moveToNext()) {
                books.add(new LocalBookItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        loaded = true;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onLocalDataChanged();
        }
    }

    private void load() {
        if (!loaded) {
            refresh();
        }
    }

    public int getCount() {
        load();
        return books.size();
    }

    public LocalBookItem getItem(int index) {
        load();
        return books.get(index);
    }

    public void addListener(LocalBookListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocalBookListener listener) {
        listeners.remove(listener);
    }

    public boolean isOnShelf(String path) {
        Cursor cursor = db().rawQuery("SELECT id FROM local_book WHERE path = ?", new String[] { path });
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Puts a .txt or .epub file on the shelf, titled by its name without the extension. False when
     * it is there already. Safe off the main thread; refresh() shows it.
     */
    public boolean addBook(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("title", name.substring(0, dot));
        values.put("path", file.getAbsolutePath());
        values.put("format", name.substring(dot + 1).toLowerCase());
        values.put("add_time", System.currentTimeMillis());
        return db().insertWithOnConflict("local_book", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * Takes the book off the shelf.
     */
    public void removeBook(int id) {
        db().delete("local_book", "id = ?", new String[] { String.valueOf(id) });
        opened.remove(id);
        refresh();
    }

    /**
     * Deletes the book's saved state; the book's own file stays.
     */
    public void deleteBookInfo(int id) {
        File dir = new File(Reader.getInstance().getLocalDir(), String.valueOf(id));
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    /**
     * The reader's book of a shelf row, the same one each time: an EpubBook for an EPUB, else a
     * BookState (a TXT); null when the row is gone.
     */
    public Book getBook(int id) {
        Book book = opened.get(id);
        if (book == null) {
            Cursor cursor = db().rawQuery("SELECT title, path, format FROM local_book WHERE id = ?",
                    new String[] { String.valueOf(id) });
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                if ("epub".equalsIgnoreCase(cursor.getString(2))) {
                    book = new EpubBook(id, cursor.getString(0), cursor.getString(1));
                } else {
                    book = new BookState(id, cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            opened.put(id, book);
        }
        return book;
    }
}
