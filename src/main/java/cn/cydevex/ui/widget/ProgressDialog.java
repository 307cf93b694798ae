package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class ProgressDialog extends LoadingDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
