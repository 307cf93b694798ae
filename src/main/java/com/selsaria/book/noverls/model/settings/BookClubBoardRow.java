package com.selsaria.book.noverls.model.settings;

/**
 * A board of a club's page, with its name and a line about it.
 */
public class BookClubBoardRow {
    public BoardViewType type;
    public String title;
    public String text;

    public BookClubBoardRow(BoardViewType type, String title, String text) {
        this.type = type;
        this.title = title;
        this.text = text;
    }
}
