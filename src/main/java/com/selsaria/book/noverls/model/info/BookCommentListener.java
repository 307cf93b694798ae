package com.selsaria.book.noverls.model.info;

/**
 * A book's comments were read again.
 */
public interface BookCommentListener {

	void onCommentsUpdated();
}
