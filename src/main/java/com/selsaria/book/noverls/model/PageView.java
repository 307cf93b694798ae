package com.selsaria.book.noverls.model;

import com.selsaria.book.noverls.model.book.Book;

/**
 * The online reading session that Reader hands to the reading screens: the online books opened
 * since the first screen entered.
 */
public interface PageView {

    Book getBook(int bookId);
}
