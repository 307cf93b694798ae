package com.selsaria.book.noverls.model.catalog;

/**
 * A book's chapter list arrived (suc) or could not be had.
 */
public interface ChapterLoadListener {

	void onLoadFinish(boolean suc);
}
