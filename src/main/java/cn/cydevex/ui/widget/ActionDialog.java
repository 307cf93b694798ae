/*
 * Collects actions before show builds an AlertDialog from them. Non-cancel actions go into two
 * parallel lists, labels and ids, whose indexes match the item positions the dialog reports. The
 * cancel action is kept apart as a single slot. onClick maps a clicked position, or the negative
 * button, back to the action's id.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of actions; the cancel-style action is the dialog's negative button and a
 * destructive one is written in red. Every choice reports its id to the listener.
 */
public class ActionDialog implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final ActionDialogListener listener;
	private final String title;
	private final List<CharSequence> labels = new ArrayList<CharSequence>();
	private final List<Integer> ids = new ArrayList<Integer>();
	private String cancelLabel;
	private int cancelId;

	public ActionDialog(Activity activity, ActionDialogListener listener, String title) {
		this.activity = activity;
		this.listener = listener;
		this.title = title;
	}

	public void addAction(String label, int id, ActionDialogStyle style) {
		// A later cancel action replaces an earlier one, and it never enters the item list.
		if (style == ActionDialogStyle.kCancelAction) {
			cancelLabel = label;
			cancelId = id;
			return;
		}
		SpannableString text = new SpannableString(label);
		if (style == ActionDialogStyle.kDestructAction) {
			text.setSpan(new ForegroundColorSpan(Color.RED), 0, label.length(), 0);
		}
		labels.add(text);
		ids.add(id);
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
				.setItems(labels.toArray(new CharSequence[labels.size()]), this);
		// With no cancel action the dialog has no negative button, so cancelId is never reported.
		if (cancelLabel != null) {
			builder.setNegativeButton(cancelLabel, this);
		}
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON_NEGATIVE is a negative constant, so it can't clash with an item position, which
		// starts at 0.
		listener.onDialogAction(which == DialogInterface.BUTTON_NEGATIVE ? cancelId : ids.get(which));
	}
}
