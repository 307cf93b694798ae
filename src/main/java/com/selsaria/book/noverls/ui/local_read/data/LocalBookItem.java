package com.selsaria.book.noverls.ui.local_read.data;

/**
 * One local book on the shelf: a row of the table "local_book".
 */
public class LocalBookItem {

    private final int id;
    private final String title;
    private final String path;
    private final String format;

    LocalBookItem(int id, String title, String path, String format) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.format = format;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * "epub" or "txt".
     */
    public String getFormat() {
        return format;
    }
}
