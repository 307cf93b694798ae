package com.selsaria.book.noverls.model.author;

import com.selsaria.book.noverls.model.booklist.BookList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The books of one author, paged (author_books.php with "author"); the list of the last author
 * asked is kept while the app runs.
 */
public class AuthorModel {

	private String authorName;
	private BookList bookList;

	/**
	 * Another author starts a new, empty list.
	 */
	public void setAuthorName(String authorName) {
		if (bookList != null && authorName.equals(this.authorName)) {
			return;
		}
		this.authorName = authorName;
		JSONObject params = new JSONObject();
		try {
			params.put("author", authorName);
		} catch (JSONException e) {
		}
		bookList = new BookList("author_books.php", params);
	}

	public boolean needLoad() {
		return bookList.needsLoad();
	}

	public BookList getBookList() {
		return bookList;
	}
}
