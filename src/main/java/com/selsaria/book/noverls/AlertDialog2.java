package com.selsaria.book.noverls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The full-screen alert view the screens add over their rootView: a title, a message and two
 * buttons. Given the edit listeners it asks for text instead: the message becomes the hint of
 * editText.
 */
public class AlertDialog2 extends FrameLayout implements View.OnClickListener {

	public EditText editText;

	private final String title;
	private final String message;
	private final String leftText;
	private final String rightText;

	private View showLL;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;

	private OnAlertLeftClickListener leftListener;
	private OnAlertRightClickListener rightListener;
	private OnEditCancelListener cancelListener;
	private OnEditConfirmListener confirmListener;

	public AlertDialog2(Context context, String title, String message, String left, String right) {
		super(context);
		this.title = title;
		this.message = message;
		this.leftText = left;
		this.rightText = right;
		LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, this, true);
		getViews();
	}

	/**
	 * Finds the parts and shows the texts.
	 */
	public void getViews() {
		showLL = findViewById(R.id.alertContent);
		((TextView) findViewById(R.id.alertTitle)).setText(title);
		messageView = (TextView) findViewById(R.id.alertMessage);
		messageView.setText(message);
		editText = (EditText) findViewById(R.id.alertEdit);
		editText.setHint(message);
		leftButton = (Button) findViewById(R.id.alertLeft);
		leftButton.setText(leftText);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.alertRight);
		rightButton.setText(rightText);
		rightButton.setOnClickListener(this);
	}

	/**
	 * The box with the texts and buttons; a touch outside it is outside the dialog.
	 */
	public View getShowLL() {
		return showLL;
	}

	public void setOnLeftClickListener(OnAlertLeftClickListener l) {
		leftListener = l;
	}

	public void setOnRightClickListener(OnAlertRightClickListener l) {
		rightListener = l;
	}

	public void setOnLeftClickListener(OnEditCancelListener l) {
		cancelListener = l;
		showEdit();
	}

	public void setOnRightClickListener(OnEditConfirmListener l) {
		confirmListener = l;
		showEdit();
	}

	private void showEdit() {
		messageView.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			if (leftListener != null) {
				leftListener.onAlertLeftClick(v);
			}
			if (cancelListener != null) {
				cancelListener.onEditLeftClick(v);
			}
		} else if (v == rightButton) {
			if (rightListener != null) {
				rightListener.onAlertRightClick(v);
			}
			if (confirmListener != null) {
				confirmListener.onEditRightClick(v);
			}
		}
	}
}
