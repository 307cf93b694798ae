package com.selsaria.book.noverls;

/**
 * Hears a category's finished books, as HotListener does the hot ones.
 */
class FinishedListener extends HotListener {

	FinishedListener(ActivityClassifyBooks activity) {
		super(activity);
	}
}
