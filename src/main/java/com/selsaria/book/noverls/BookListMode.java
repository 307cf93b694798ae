package com.selsaria.book.noverls;

/**
 * Which books the shelf lists.
 */
enum BookListMode {
	kOnlineBook, kLocalbook, kAllBook
}
