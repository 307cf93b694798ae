package com.selsaria.book.noverls.model.download;

import com.selsaria.book.noverls.model.catalog.OnlineBook;

/**
 * The shelf of online books.
 */
public interface BookManager {

    int getCount();

    BookListItem getItem(int index);

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    /**
     * True while the shelf is on screen.
     */
    void setActive(boolean active);

    boolean contains(int bookId);

    void add(int bookId);

    void remove(int bookId);

    /**
     * Downloads the chapters of every shelf book.
     */
    void downloadAllBooks();

    /**
     * The book with its chapter catalog.
     */
    OnlineBook getBook(int bookId);

    /**
     * Readies a shelf book to be opened; false when it is not on the shelf.
     */
    boolean prepareOnlineBook(int bookId);

    int getBookCount();
}
