/*
 * Lets the reader pick one of eight reading backgrounds. initViews puts the eight check buttons
 * into a CheckGroup in radio mode. When the group's selection changes, the checked button id is
 * mapped to an index from 0 to 7 and passed to the background listener. Long-pressing the last
 * button asks the reading activity to show its colour picker, and isBackgroundChecked maps an
 * index back to a button id for the group.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.cydevex.ui.widget.CheckGroup;
import cn.cydevex.ui.widget.GroupCheckedChangeListener;
import cn.cydevex.ui.widget.ImageViewWithCheck;

import com.selsaria.book.noverls.R;

/**
 * 阅读背景设置界面
 *
 */
public class ViewReadBackgroundSet extends BaseReadView implements View.OnLongClickListener, GroupCheckedChangeListener {
	//单选按钮组
	private CheckGroup radioGroup;
	//Read阅读页面
	private ActivityRead activity;
	//背景监听器
	private BackgroundIndexChangedListener listener;
	
	
	public ViewReadBackgroundSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ViewReadBackgroundSet(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_readbackground_set, this, true);
		radioGroup = new CheckGroup();
		ImageViewWithCheck readBg0 = (ImageViewWithCheck)findViewById(R.id.bnReadBg0);
		readBg0.setRadioAble(true);
		radioGroup.add(readBg0);
		ImageViewWithCheck readBg1 = (ImageViewWithCheck)findViewById(R.id.bnReadBg1);
		readBg1.setRadioAble(true);
		radioGroup.add(readBg1);
		
		ImageViewWithCheck readBg2 = (ImageViewWithCheck)findViewById(R.id.bnReadBg2);
		readBg2.setRadioAble(true);
		radioGroup.add(readBg2);
		
		ImageViewWithCheck readBg3 = (ImageViewWithCheck)findViewById(R.id.bnReadBg3);
		readBg3.setRadioAble(true);
		radioGroup.add(readBg3);
		
		ImageViewWithCheck readBg4 = (ImageViewWithCheck)findViewById(R.id.bnReadBg4);
		readBg4.setRadioAble(true);
		radioGroup.add(readBg4);
		
		ImageViewWithCheck readBg5 = (ImageViewWithCheck)findViewById(R.id.bnReadBg5);
		readBg5.setRadioAble(true);
		radioGroup.add(readBg5);
		
		ImageViewWithCheck readBg6 = (ImageViewWithCheck)findViewById(R.id.bnReadBg6);
		readBg6.setRadioAble(true);
		radioGroup.add(readBg6);
		ImageViewWithCheck readBg7 = (ImageViewWithCheck)findViewById(R.id.bnReadBg7);
		// Only this last button gets a long-press handler.
		readBg7.setOnLongClickListener(this);
		readBg7.setRadioAble(true);
		radioGroup.add(readBg7);
		radioGroup.setOnGroupCheckedChangeListener(this);
	}
	
	@Override
	public void onGroupCheckedChanged(CheckGroup group, int checkedId) {
		// With no listener, the selection change is not mapped at all.
		if (this.listener != null) {
			// An id missing from the switch keeps this default, so the listener receives index 0.
			int index = 0;
			switch (checkedId) {
			case R.id.bnReadBg0:
				index = 0;
				break;
			case R.id.bnReadBg1:
				index = 1;
				break;
			case R.id.bnReadBg2:
				index = 2;
				break;
			case R.id.bnReadBg3:
				index = 3;
				break;
			case R.id.bnReadBg4:
				index = 4;
				break;
			case R.id.bnReadBg5:
				index = 5;
				break;
			case R.id.bnReadBg6:
				index = 6;
				break;
			case R.id.bnReadBg7:
				index = 7;
				break;
			}
			this.listener.onBackgroundIndexChanged(index);
		}
	}
	
	public void setActivity(ActivityRead activityRead) {
		this.activity = activityRead;
	}
	
	public boolean isBackgroundChecked(int index) {
		boolean checked = false;
		// Passes the id of the indexed button to radioGroup.check and returns its result; indices
		// outside 0 to 7 return false without touching the group. The default branch sits in the
		// middle, but case order does not affect matching.
		switch (index) {
		case 0:
			checked = radioGroup.check(R.id.bnReadBg0);
			break;
		default:
			checked = false;
			break;
		case 1:
			checked = radioGroup.check(R.id.bnReadBg1);
			break;
		case 2:
			checked = radioGroup.check(R.id.bnReadBg2);
			break;
		case 3:
			checked = radioGroup.check(R.id.bnReadBg3);
			break;
		case 4:
			checked = radioGroup.check(R.id.bnReadBg4);
			break;
		case 5:
			checked = radioGroup.check(R.id.bnReadBg5);
			break;
		case 6:
			checked = radioGroup.check(R.id.bnReadBg6);
			break;
		case 7:
			checked = radioGroup.check(R.id.bnReadBg7);
			break;
		}
		return checked;
	}
	
	public int getBackgroundIndex() {
		int index = 0;
		return index;
	}
	
	@Override
	public boolean onLongClick(View view) {
		// setActivity must have been called before the eighth button is long-pressed, or this call
		// fails on null; returning true consumes the long press, so no click follows it.
		this.activity.showColorPicker();
		return true;
	}
	
	public void setOnBackgroundIndexChangedListener(BackgroundIndexChangedListener listener) {
		this.listener = listener;
	}
}
