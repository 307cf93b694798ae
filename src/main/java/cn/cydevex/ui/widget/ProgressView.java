package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class ProgressView extends LoadingDialog {

	public ProgressView(Context context) {
		super(context);
	}
}
