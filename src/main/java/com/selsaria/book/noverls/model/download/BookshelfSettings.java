package com.selsaria.book.noverls.model.download;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.catalog.OnlineBook;

import cn.cydevex.net.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shelf of online books, kept in the table "book" of Reader's database, and its update check.
 */
public class BookshelfSettings implements BookManager {

    // the shelf is checked for new chapters every two hours
    static final long UPDATE_INTERVAL = 2 * 60 * 60 * 1000L;

    private int bookCount;
    private boolean dirty;
    private boolean loaded;
    private long lastCheck;
    private final ArrayList<BookListItem> books = new ArrayList<BookListItem>();
    private final ArrayList<DownloadListener> listeners = new ArrayList<DownloadListener>();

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

    /**
     * Reads the shelf's rows again, newest first, and tells the listeners.
     */
    public void refresh() {
        books.clear();
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery(
                "SELECT id, title, has_update FROM book ORDER BY add_time DESC, id DESC", null);
        try {
            while (cursor.moveToNext()) {
                books.add(new BookListItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) != 0));
                // the download tasks of shelf books know their names
                Reader.getInstance().getTasks().getTask(cursor.getInt(0)).setName(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        bookCount = books.size();
        loaded = true;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onDataChanged();
        }
    }

    private void load() {
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public int getCount() {
        load();
        return books.size();
    }

    @Override
    public BookListItem getItem(int index) {
        load();
        return books.get(index);
    }

    @Override
    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * While the shelf is shown, it asks for new chapters once per update interval.
     */
    @Override
    public void setActive(boolean active) {
        long now = System.currentTimeMillis();
        if (active && getCount() > 0 && now - lastCheck >= UPDATE_INTERVAL) {
            lastCheck = now;
            checkUpdate();
        }
    }

    @Override
    public boolean contains(int bookId) {
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery("SELECT id FROM book WHERE id = ?",
                new String[] { String.valueOf(bookId) });
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @Override
    public void downloadAllBooks() {
        load();
        for (BookListItem item : books) {
            Reader.getInstance().getTasks().getTask(item.getId()).download(false);
        }
    }

    @Override
    public void remove(int bookId) {
        Reader.getInstance().getDatabase().delete("book", "id = ?", new String[] { String.valueOf(bookId) });
        refresh();
    }

    @Override
    public void add(int bookId) {
        ContentValues values = new ContentValues();
        values.put("id", bookId);
        values.put("title", Reader.getAppCallback().getTasks().getTask(bookId).getName());
        values.put("add_time", System.currentTimeMillis());
        Reader.getInstance().getDatabase().insertWithOnConflict("book", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        refresh();
    }

    @Override
    public OnlineBook getBook(int bookId) {
        load();
        for (BookListItem item : books) {
            if (item.getId() == bookId) {
                return new OnlineBook(bookId, item.getTitle());
            }
        }
        return new OnlineBook(bookId, Reader.getAppCallback().getTasks().getTask(bookId).getName());
    }

    /**
     * A shelf book opened from outside the shelf loses its mark of new chapters, as a tap does.
     */
    @Override
    public boolean prepareOnlineBook(int bookId) {
        load();
        for (BookListItem item : books) {
            if (item.getId() == bookId) {
                item.clearUpdate();
                return true;
            }
        }
        return false;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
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

    /**
     * Asks the app server which shelf books have more chapters than the shelf knows of.
     */
    public void checkUpdate() {
        JSONArray books = new JSONArray();
        Cursor cursor = Reader.getInstance().getDatabase().rawQuery("SELECT id, chapter_count FROM book", null);
        try {
            while (cursor.moveToNext()) {
                books.put(new JSONObject().put("id", cursor.getInt(0)).put("chapter_count", cursor.getInt(1)));
            }
        } catch (JSONException e) {
        } finally {
            cursor.close();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("books", books);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("check_update.php"), Reader.getInstance().getRequestQueue(), true, data,
                new UpdateCheckListener(this)).execute();
    }

    /**
     * Marks the books of the server's answer as updated, with their new chapter counts.
     */
    void applyUpdates(JSONArray updates) {
        for (int i = 0; i < updates.length(); i++) {
            JSONObject book = updates.optJSONObject(i);
            // a book new on the shelf (no count yet) learns its count without the mark
            Reader.getInstance().getDatabase().execSQL(
                    "UPDATE book SET has_update = (chapter_count > 0), chapter_count = ? WHERE id = ?",
                    new Object[] { book.optInt("chapter_count"), book.optInt("id") });
        }
        if (updates.length() > 0) {
            setUpdateFlag(true);
            refresh();
        }
    }

    public long getUpdateInterval() {
        return UPDATE_INTERVAL;
    }

    /**
     * Whether the shelf's books are checked for new chapters when the network comes back (the
     * settings screen's toggle); kept in Reader's preferences, on unless turned off.
     */
    public boolean isAutoUpdateEnabled() {
        return Reader.getInstance().getPreferences().getBoolean("auto_update", true);
    }

    public void setAutoUpdateEnabled(boolean enabled) {
        Reader.getInstance().getPreferences().edit().putBoolean("auto_update", enabled).commit();
    }
}
