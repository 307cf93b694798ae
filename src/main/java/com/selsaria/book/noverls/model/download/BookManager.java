package com.selsaria.book.noverls.model.download;

/**
 * The shelf of online books.
 */
public interface BookManager {
}
