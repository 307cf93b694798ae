/*
 * Caches the index, icon and title views of a catalog row, kept as the row view's tag.
 */
package com.selsaria.book.noverls.local;

import android.widget.ImageView;
import android.widget.TextView;

class CatalogViewHolder {
	final LocalBookPanel panel;

	CatalogViewHolder(LocalBookPanel panel1) {
		super();
		panel = panel1;
	}

	TextView indexView;
	ImageView iconView;
	TextView titleView;
}
