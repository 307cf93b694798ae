package com.selsaria.book.noverls;

/**
 * Hears a category's new books, as HotListener does the hot ones.
 */
class NewListener extends HotListener {

	NewListener(ActivityClassifyBooks activity) {
		super(activity);
	}
}
