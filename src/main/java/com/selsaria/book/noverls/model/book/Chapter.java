package com.selsaria.book.noverls.model.book;

/**
 * The current chapter of an open book: its id, its index among the book's chapters and their
 * count. Moving the index moves the book's reading position to the chapter's start.
 */
public class Chapter {
    private final Book book;

    Chapter(Book book) {
        this.book = book;
    }

    public int getId() {
        return book.getChapterId(book.getChapterIndex());
    }

    public int getCount() {
        return book.getChapterCount();
    }

    public int getIndex() {
        return book.getChapterIndex();
    }

    public void setIndex(int index) {
        book.moveToChapter(index);
    }
}
