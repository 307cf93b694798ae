/*
 * Caches the views of one inflated result row so that a recycled row skips the findViewById
 * lookups.
 */
package com.selsaria.book.noverls.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ResultViewHolder {

	TextView title;
	TextView desc;
	TextView author;
	ImageButton addButton;
	ImageButton removeButton;
	ImageView image;

	final SearchResultAdapter adapter;

	ResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
