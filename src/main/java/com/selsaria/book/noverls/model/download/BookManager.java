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

    void remove(int bookId);

    /**
     * Downloads the chapters of every shelf book.
     */
    void downloadAllBooks();

    /**
     * Puts an online book on the shelf, under the name its task carries.
     */
    void add(int bookId);

    /**
     * The online book with its chapter list, as the catalog shows it.
     */
    OnlineBook getBook(int bookId);

    /**
     * Readies a shelf book to be opened; false when it is not on the shelf.
     */
    boolean prepareOnlineBook(int bookId);

    int getBookCount();
}
