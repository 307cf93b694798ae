/*
 * Wraps one Dialog that holds a spinner layout and a message line, and tracks one instance per
 * activity for the static calls. Static show reuses or creates that activity's dialog, sends its
 * Back key to the activity, then shows it as non-cancelable. Static dismiss removes the entry and
 * closes the dialog. The instance show forms set cancelability first; then open updates the
 * message and shows the dialog only when it isn't already showing.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Modal loading indicator: a spinner with an optional message over the screen. The static
 * show/dismiss keep one per activity.
 */
public class LoadingDialog {

	/**
	 * One entry per activity; dismiss removes it, so the next show builds a new dialog.
	 */
	private static final WeakHashMap<Activity, LoadingDialog> shown = new WeakHashMap<Activity, LoadingDialog>();

	/**
	 * Back goes on to the activity's onBackPressed, which decides whether to dismiss.
	 */
	public static void show(Activity activity) {
		show(activity, "");
	}

	public static void show(Activity activity, String text) {
		// A finishing activity's entry goes: its dialog and back forwarder hold the activity, so its
		// weak key would never clear.
		Iterator<Activity> activities = shown.keySet().iterator();
		while (activities.hasNext()) {
			if (activities.next().isFinishing()) {
				activities.remove();
			}
		}
		LoadingDialog dialog = shown.get(activity);
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
			// Set once, when the dialog is created, so Back reaches the activity through this
			// forwarder rather than being handled by the dialog.
			dialog.dialog.setOnKeyListener(new BackForwarder(activity));
			shown.put(activity, dialog);
		}
		// Static show always uses the non-cancelable form.
		dialog.show(text);
	}

	public static void dismiss(Activity activity) {
		LoadingDialog dialog = shown.remove(activity);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public static void hide(Activity activity) {
		dismiss(activity);
	}

	public static boolean isShowing(Activity activity) {
		LoadingDialog dialog = shown.get(activity);
		return dialog != null && dialog.isShowing();
	}

	/**
	 * True when there was one to dismiss.
	 */
	public static boolean dismissIfShowing(Activity activity) {
		// Read before dismiss, because dismiss removes the map entry and isShowing would then read
		// false.
		boolean showing = isShowing(activity);
		dismiss(activity);
		return showing;
	}

	static class BackForwarder implements DialogInterface.OnKeyListener {
		private final Activity activity;

		BackForwarder(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Other keys return false and go on to the dialog's normal handling.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				return false;
			}
			// Both the down and up events of Back are consumed, but onBackPressed runs only on up,
			// so one press calls it once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.onBackPressed();
			}
			return true;
		}
	}

	private final Dialog dialog;
	private final TextView message;

	public LoadingDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cydevex_loading);
		// A transparent window background means only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		message = (TextView) dialog.findViewById(R.id.cydevex_loading_text);
	}

	/**
	 * Back does nothing while this shows.
	 */
	public void show(String text) {
		dialog.setCancelable(false);
		// Cleared so that a listener set by an earlier cancelable show can't fire.
		dialog.setOnCancelListener(null);
		open(text);
	}

	/**
	 * Back closes it and calls the listener.
	 */
	public void show(String text, DialogInterface.OnCancelListener listener) {
		dialog.setCancelable(true);
		// Touches outside stay ignored; only Back cancels.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(listener);
		open(text);
	}

	private void open(String text) {
		message.setText(text);
		// A null or empty text hides the line so the spinner shows alone; static show(activity)
		// passes "" for this.
		message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		// Calling show again while the dialog shows only updates the message.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void showLoading(String text) {
		show(text);
	}

	public void showCancelable(String text, DialogInterface.OnCancelListener listener) {
		show(text, listener);
	}

	public void showWithListener(String text, DialogInterface.OnCancelListener listener) {
		show(text, listener);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void hideLoading() {
		dismiss();
	}

	public void hide() {
		dismiss();
	}

	public void destroy() {
		dismiss();
	}

	public void release() {
		dismiss();
	}
}
