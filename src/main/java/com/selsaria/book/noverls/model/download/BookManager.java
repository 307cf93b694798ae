package com.selsaria.book.noverls.model.download;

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
     * Readies a shelf book to be opened; false when it is not on the shelf.
     */
    boolean prepareOnlineBook(int bookId);

    int getBookCount();
}
