package com.selsaria.book.noverls.model.settings;

/**
 * A top row of a club's page; data is the ChapterItem of a chapter row.
 */
public class BookClubRow {
    public RowType type;
    public Object data;
    public String title;

    public BookClubRow(RowType type, Object data, String title) {
        this.type = type;
        this.data = data;
        this.title = title;
    }
}
