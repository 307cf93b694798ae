/*
 * Caches a chapter row's background, title and index views so recycled rows skip lookups.
 */
package com.selsaria.book.noverls.read;

import android.widget.ImageView;
import android.widget.TextView;

class CatalogViewHolder {
	ImageView background;
	TextView titleView;
	TextView indexView;
	
	final CatalogPanel panel;
	
	CatalogViewHolder(CatalogPanel panel) {
		this.panel = panel;
	}
}
