package com.selsaria.book.noverls.fragment;

import android.content.Context;

import com.melneza.bookcatch.BookCatcher;

/**
 * The keep shelf ("养肥区") as the shelf's head shows it.
 */
class KeepAreaManager {
	private final Context context;

	KeepAreaManager(Context context) {
		this.context = context;
	}

	/** The books kept there now. */
	int getBookCount() {
		return BookCatcher.findBookCountInKeep(context);
	}
}
