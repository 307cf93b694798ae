/*
 * A ListView subclass that passes its three standard constructors to ListView unchanged, so it can
 * be built in code or inflated from layout XML.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView that the library's lists build on.
 */
public class ListViewFixed extends ListView {

	public ListViewFixed(Context context) {
		super(context);
	}

	public ListViewFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewFixed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
