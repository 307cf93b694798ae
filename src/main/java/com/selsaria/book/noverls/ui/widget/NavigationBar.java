package com.selsaria.book.noverls.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * The title bar of a screen: a back button (bnNavbarLeft), the title, and a right button
 * (bnNavbarRight) shown when the layout gives it a text (android:text; android:title is the
 * title until setTitle).
 */
public class NavigationBar extends RelativeLayout {

	private static final int[] ATTRS = { android.R.attr.title, android.R.attr.text };

	private final TextView title;
	private final TextView rightBn;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, true);
		title = (TextView) findViewById(R.id.navbarTitle);
		rightBn = (TextView) findViewById(R.id.bnNavbarRight);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		title.setText(a.getText(0));
		CharSequence right = a.getText(1);
		a.recycle();
		rightBn.setText(right);
		rightBn.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public View getLeftBn() {
		return findViewById(R.id.bnNavbarLeft);
	}

	public View getRightBn() {
		return rightBn;
	}
}
