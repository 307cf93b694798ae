/*
 * Static helpers that hide or show the soft keyboard and convert density-independent pixels to
 * pixels.
 */
package cn.cydevex.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

	/**
	 * Hides the soft keyboard of the activity's focused view, if it shows.
	 */
	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(EditText editText, Activity activity) {
		// The field is focused first so that the keyboard opens for it.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int dpToPx(Context context, float dp) {
		// applyDimension multiplies by the display density; for example, 16 dp at density 2.0
		// gives 32.0, which rounds to 32 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
