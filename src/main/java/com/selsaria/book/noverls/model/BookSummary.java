package com.selsaria.book.noverls.model;

/**
 * What a book's detail screen is opened with when only a shelf row is at hand.
 */
public class BookSummary {

    private final int id;
    private final String name;
    private final String author;

    public BookSummary(int id, String name, String author) {
        this.id = id;
        this.name = name;
        this.author = author;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
