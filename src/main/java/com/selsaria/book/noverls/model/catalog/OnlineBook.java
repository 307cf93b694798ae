package com.selsaria.book.noverls.model.catalog;

/**
 * An online book as the shelf knows it: its title and its chapter list.
 */
public class OnlineBook {

	private final String title;
	private final Chapter catalog;

	public OnlineBook(int bookId, String title) {
		this.title = title;
		catalog = new Chapter(bookId);
	}

	public String getTitle() {
		return title;
	}

	public Chapter getCatalog() {
		return catalog;
	}
}
