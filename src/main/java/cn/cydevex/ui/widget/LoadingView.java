package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class LoadingView extends LoadingDialog {

	public LoadingView(Context context) {
		super(context);
	}
}
