/*
 * Holds the two text views of one source row, tied to its menu.
 */
package com.selsaria.book.noverls.read;

import android.widget.TextView;

class SourceViewHolder {
	final ReadMenu menu;
	TextView titleView;
	TextView sourceView;

	SourceViewHolder(ReadMenu menu) {
		this.menu = menu;
	}
}
