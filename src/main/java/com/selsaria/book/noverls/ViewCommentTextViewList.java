/*
 * Lays out tag items as clickable chips that wrap onto new horizontal rows when the view's width
 * runs out, with an optional publish chip at the end. setData rebuilds every row, but only once
 * the view has a width. onSizeChanged repeats setData whenever the width changes, so data set too
 * early is drawn later. Clicks on the publish chip go to the publish listener, and clicks on a tag
 * chip go to the support listener with that chip's index.
 */
package com.selsaria.book.noverls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selsaria.book.noverls.model.tag.TagItem;

import java.util.ArrayList;

import cn.cydevex.ui.widget.list.RefreshList;

public class ViewCommentTextViewList extends LinearLayout implements
		View.OnClickListener {
	Context context;
	private int rowMaxWidth;
	/**
	 * Row layouts in order; currentRow indexes the last one, and rowWidth counts the width used in
	 * it, including a 20-pixel gap after each chip.
	 */
	private ArrayList rows = new ArrayList();
	private int currentRow = -1;
	private int rowWidth;
	private TagChip publishButton;
	private ArrayList data;

	OnPublishClickListener publishListener;
	OnSupportClickListener supportListener;

	private boolean showPublish = false;
	/**
	 * Holds tag chips only, in the order they are added, so a chip's index here is what the
	 * support listener receives.
	 */
	private ArrayList chipViews = new ArrayList();

	public ViewCommentTextViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void clearRows() {
		removeAllViews();
		rows.clear();
		chipViews.clear();
		currentRow = -1;
		rowWidth = 0;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_tag_button_list, this, true);
		setOrientation(VERTICAL);
	}

	private void addChip(String name, boolean addable) {
		if (this.rows.size() == 0) {
			addRow();
		}

		TagChip chip;
		if (addable) {
			chip = new TagChip(context, name);
			publishButton = chip;
		} else { // is support
			chip = new TagChip(context, name);
			chip.label.setTextColor(Color.parseColor("#ea4a3e"));
			chipViews.add(chip);
		}

		chip.setOnClickListener(this);
		boolean newRow = rowWidth == 0;
		try {
			RefreshList.measureView(chip);
		} catch (Exception e) {
			// A chip whose measuring throws is not placed.
			return;
		}
		// Example with rowMaxWidth 300 and chips 100, 120 and 90 wide. The first fits, giving
		// rowWidth 100 and then 120 with the gap. The second fits with a 20 left margin, giving
		// 240 and then 260. The third overflows at 350, so it starts a new row with rowWidth 90
		// and then 110, and gets no margin.
		int chipWidth = chip.getMeasuredWidth();
		rowWidth += chipWidth;
		if (rowWidth > rowMaxWidth) {
			addRow();
			newRow = true;
			rowWidth = chipWidth;
		}
		rowWidth += 20;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (!newRow) {
			lp.setMargins(20, 0, 0, 0);
		}
		LinearLayout row = (LinearLayout) rows.get(currentRow);
		row.addView(chip, lp);
	}

	private void addRow() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		currentRow++;
		rows.add(currentRow, row);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 20, 0, 0);
		addView(row, lp);
	}

	public void setData(ArrayList data, boolean showPublish) {
		if (null == data) {
			return;
		}
		this.data = data;
		this.showPublish = showPublish;
		// A width of 0 means layout has not run yet; the data is kept, and onSizeChanged draws it
		// later.
		rowMaxWidth = getWidth();
		if (rowMaxWidth == 0) {
			// not calculated by parent
			return;
		}

		clearRows();
		for (int i = 0; i < data.size(); ++i) {
			StringBuilder sbName = new StringBuilder();
			sbName.append(((TagItem) data.get(i)).name)
					.append("(")
					.append(((TagItem) data.get(i)).count)
					.append(")");
			addChip(sbName.toString(), false);
		}

		if (showPublish) {
			addChip("我来说一句", true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == publishButton) {
			if (null != publishListener) {
				publishListener.onPublishClick(this);
			}
		} else {
			int index = chipViews.indexOf(view);
			if (index >= 0 && null != supportListener) {
				supportListener.onSupportClick(index);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			setData(data, showPublish);
		}
	}

	public void setOnPublishClickListener(OnPublishClickListener l) {
		this.publishListener = l;
	}
	
	public void setOnSupportClickListener(OnSupportClickListener l) {
		this.supportListener = l;
	}
}
