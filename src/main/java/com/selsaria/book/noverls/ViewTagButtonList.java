/*
 * Lays out tag buttons in horizontal rows that wrap to a new row when the next button would pass
 * the view's width. setTags stores the tags, then rebuilds every row through clearTags and addTag.
 * addTag measures each button and calls addRow once the running row width exceeds maxWidth.
 * onSizeChanged calls setTags again when the width changes, so tags set before layout appear once
 * a width exists. Clicks and delete clicks are turned into indexes in buttons and passed to the
 * listeners, while the add button is handled on its own.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 支持换行的标签列表
 * 
 */
public class ViewTagButtonList extends LinearLayout implements
		View.OnClickListener, OnDeleteClickListener {

	/**
	 * Trailing button built from addText; it is kept out of buttons so that button indexes match
	 * tag positions.
	 */
	private TagButton addButton;
	Context context;
	private String addText;
	private boolean deletable = false;

	public ViewTagButtonList(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public ViewTagButtonList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Setting currentRow to -1 makes the next addRow create row 0; removeAllViews also drops
	 * whatever init inflated.
	 */
	private void clearTags() {
		this.removeAllViews();
		rows.clear();
		buttons.clear();
		currentRow = -1;
		lineWidth = 0;
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_tag_button_list,
				this, true);

		this.setOrientation(LinearLayout.VERTICAL);
	}

	private ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
	/**
	 * Index in rows of the row that receives new buttons; -1 while no row exists.
	 */
	private int currentRow = -1;
	private int maxWidth;
	/**
	 * Sum of the measured widths of the buttons in the current row.
	 */
	private int lineWidth;

	/**
	 * With maxWidth 300 and buttons 120, 120 and 100 wide, the first two give lineWidth 240, and
	 * the third makes 340 > 300, so it starts a new row with lineWidth 100. If measuring throws,
	 * the button joins no row.
	 */
	private void addTag(String tag, boolean deletable, boolean isAdd) {
		TagButton button = null;
		if (rows.size() == 0) {
			addRow();
		}
		if (isAdd) {
			addButton = new TagButton(context, tag, false);
			addButton.textView.setTextColor(Color.parseColor("#48b0ed"));
			button = addButton;
		} else {
			TagButton tagButton = new TagButton(context, tag, deletable);
			tagButton.textView.setTextColor(Color.parseColor("#585858"));
			button = tagButton;
			buttons.add(tagButton);
			tagButton.setOnDeleteClickListener(this);
		}
		button.setOnClickListener(this);
		try {
			cn.cydevex.ui.widget.list.RefreshList.measureView(button);
		} catch (Exception e) {
			return;
		}
		int w = button.getMeasuredWidth();
		lineWidth += w;
		if (lineWidth > maxWidth) {
			addRow();
			lineWidth = w;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rows.get(currentRow).addView(button, lp);
	}

	private void addRow() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		this.currentRow++;
		// currentRow now equals rows.size(), so this appends.
		this.rows.add(currentRow, row);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(row, lp);
	}

	private ArrayList<String> tags;
	private ArrayList<TagButton> buttons = new ArrayList<TagButton>();
	@Override
	public void onDeleteClick(View tagButton) {
		// Buttons are added in tag order, so this index is the tag's position; the listener, not
		// this view, decides what to remove.
		int i = buttons.indexOf(tagButton);
		if (i >= 0 && removeListener != null) {
			removeListener.onRemove(i);
		}
	}

	public void setTags(ArrayList<String> tags, boolean deletable,
			String addText) {
		if (tags == null) {
			return;
		}
		this.tags = tags;
		this.deletable = deletable;
		this.addText = addText;
		// This view may not be attached to a window, or have the size yet
		maxWidth = getWidth();
		// The old rows stay as they are; onSizeChanged retries once a width is known.
		if (maxWidth == 0) {
			return;
		}
		clearTags();

		for (int i = 0; i < tags.size(); ++i) {
			String tag = tags.get(i);
			addTag(tag, deletable, false);
		}
		if (!TextUtils.isEmpty(addText)) {
			addTag(addText, false, true);
		}
	}

	OnAddClickListener addClickListener;
	OnButtonClickListener buttonClickListener;
	@Override
	public void onClick(View v) {
		// Compared by identity, since the add button is never in buttons.
		if (v == addButton) {
			if (addClickListener != null) {
				addClickListener.onAddClick(this);
			}
		} else {
			int i = buttons.indexOf(v);
			if (i >= 0 && buttonClickListener != null) {
				buttonClickListener.onButtonClick(i);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Height-only changes don't rebuild; with tags still null, setTags returns at once.
		if (w != oldw) {
			setTags(tags, deletable, addText);
		}
	}

	public void setButtonClickListener(OnButtonClickListener l) {
		this.buttonClickListener = l;
	}

	public void setOnAddClickListener(OnAddClickListener l) {
		this.addClickListener = l;
	}

	OnRemoveListener removeListener;
	public void setOnRemoveListener(OnRemoveListener l) {
		this.removeListener = l;
	}
}
