package com.selsaria.book.noverls.model.info;

/**
 * A book's details arrived (succeeded) or could not be had (errString tells why).
 */
public interface BookInfoListener {

	void onBookInfoLoaded(boolean succeeded, String errString);
}
