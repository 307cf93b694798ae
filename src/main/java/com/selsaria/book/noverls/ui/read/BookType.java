package com.selsaria.book.noverls.ui.read;

/**
 * What the reader opens: an online book, a local EPUB or a local TXT. Intents carry the ordinal.
 */
public enum BookType {
    kOnlineBook, kLocalEpubBook, kLocalTxtBook;

    /** The type of an ordinal; any other value is an online book. */
    public static BookType fromId(int id) {
        BookType[] types = values();
        return id >= 0 && id < types.length ? types[id] : kOnlineBook;
    }
}
