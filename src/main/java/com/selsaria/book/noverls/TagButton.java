/*
 * A tag view inflated from view_tag_button. The text goes into textView, and the delete mark
 * appears only when deletable. A tap on the mark hands this very button to the listener given to
 * setOnDeleteClickListener, so the owner can tell which tag was hit.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tag of a ViewTagButtonList: its text, and a delete mark when it can be deleted.
 */
public class TagButton extends LinearLayout implements View.OnClickListener {

	TextView textView;
	private final View deleteView;
	private OnDeleteClickListener deleteListener;

	public TagButton(Context context, String text, boolean deletable) {
		super(context);
		View.inflate(context, R.layout.view_tag_button, this);
		textView = (TextView) findViewById(R.id.tagText);
		textView.setText(text);
		deleteView = findViewById(R.id.tagDelete);
		// GONE rather than INVISIBLE, so a tag without the mark takes no room for it.
		deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(this);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener l) {
		deleteListener = l;
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (deleteListener != null) {
			deleteListener.onDeleteClick(this);
		}
	}
}
