package com.selsaria.book.noverls.model.settings;

import org.json.JSONObject;

/**
 * An old chase chapter of a club: its chapter id (sid), the book (club) it belongs to and its title.
 */
public class ChapterItem {
    public int chapterId;
    public int bookId;
    public String title;

    public ChapterItem(int bookId, JSONObject data) {
        this.bookId = bookId;
        this.chapterId = data.optInt("sid");
        this.title = data.optString("sn");
    }
}
