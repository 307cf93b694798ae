package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class WaitingDialog extends LoadingDialog {

	public WaitingDialog(Context context) {
		super(context);
	}
}
