package cn.cydevex.ui.widget;

import android.content.Context;

/**
 * The LoadingDialog under the name some screens use.
 */
public class WaitingView extends LoadingDialog {

	public WaitingView(Context context) {
		super(context);
	}
}
