package com.selsaria.book.noverls.model.info;

/**
 * A book's cover image arrived (succeeded) or could not be had.
 */
public interface BookDetailListener {

	void onCoverLoaded(boolean succeeded);
}
