/*
 * Inflates view_tag_chip into itself and puts the given text in label. label is public and final,
 * so the owner can reach it.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One chip of ViewCommentTextViewList: a framed label.
 */
public class TagChip extends LinearLayout {

	public final TextView label;

	public TagChip(Context context, String text) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_tag_chip, this, true);
		label = (TextView) findViewById(R.id.tagChipLabel);
		label.setText(text);
	}
}
