/*
 * Caches a bookmark row's three text views so recycled rows skip repeated lookups.
 */
package com.selsaria.book.noverls.read;

import android.widget.TextView;

class BookmarkViewHolder {
	TextView indexView;
	TextView timeView;
	TextView contentView;
	
	final CatalogPanel panel;
	
	BookmarkViewHolder(CatalogPanel panel) {
		this.panel = panel;
	}
}
