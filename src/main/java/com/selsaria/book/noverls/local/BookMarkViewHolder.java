/*
 * Caches the three text views of an inflated bookmark row, so rebinding a recycled row skips the
 * view lookups.
 */
package com.selsaria.book.noverls.local;

import android.widget.TextView;

class BookMarkViewHolder {
	final LocalBookPanel panel;
	BookMarkViewHolder(LocalBookPanel panel1) {
		super();
		panel = panel1;
	}

	TextView indexView; // 所在章节
	TextView timeView; // 记录时间
	TextView contentView; // 记录摘要
}
