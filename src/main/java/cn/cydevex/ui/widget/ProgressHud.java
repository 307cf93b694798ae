package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class ProgressHud extends LoadingDialog {

	public ProgressHud(Context context) {
		super(context);
	}
}
