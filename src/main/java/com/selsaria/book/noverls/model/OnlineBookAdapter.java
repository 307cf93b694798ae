package com.selsaria.book.noverls.model;

import android.util.SparseArray;

import com.selsaria.book.noverls.model.book.Book;

/**
 * The online reading session kept by Reader until the last screen exits: one Book per online
 * book id, so a book opened again keeps its loaded catalog and chapters.
 */
public class OnlineBookAdapter implements PageView {

    private final SparseArray<Book> books = new SparseArray<Book>();

    @Override
    public Book getBook(int bookId) {
        Book book = books.get(bookId);
        if (book == null) {
            book = new Book(bookId, "");
            books.put(bookId, book);
        }
        return book;
    }
}
