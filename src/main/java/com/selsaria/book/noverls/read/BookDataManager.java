package com.selsaria.book.noverls.read;

import android.content.Context;

/**
 * The reading settings and state of the BookApplication screens.
 */
public class BookDataManager {

	final Context context;

	public BookDataManager(Context context) {
		this.context = context;
	}
}
