/*
 * Caches one file row's views so a recycled row skips findViewById; FileListAdapter fills the
 * fields once, at inflation.
 */
package com.selsaria.book.noverls.local;

import android.widget.ImageButton;
import android.widget.TextView;

class FileItemViewHolder {
	FileItemViewHolder(LocalFileListActivity localFileListActivity) {
		activity = localFileListActivity;
	}
	
	ImageButton checkButton;

	final LocalFileListActivity activity;
	TextView authorView;
	TextView nameView;
	TextView sizeView;
}
