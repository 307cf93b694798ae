/*
 * Inflates a dialog layout with a title, body text and two buttons, offers setters for their
 * texts, and reports each button tap, together with this view, to one AlertButtonClickListener.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * 阅读界面对话框
 *
 */
public class ViewReadAlertDlg extends BaseReadView implements View.OnClickListener {

	//标题栏
	private TextView titleText;
	//内容
	private TextView contentText;
	//正键
	private Button positiveButton;
	//逆键
	private Button negativeButton;
	//按钮单击事件监听器
	private AlertButtonClickListener listener;
	
	public ViewReadAlertDlg(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public ViewReadAlertDlg(Context context) {
		super(context);
		initViews(context, null);
	}
	
	/**
	 * Binds the same ids that getView stores, so both buttons route to onClick.
	 */
	private void bindButtons() {
		View btnNegative = this.findViewById(R.id.btnNegative);
		btnNegative.setOnClickListener(this);
		View btnPositive = this.findViewById(R.id.btnPositive);
		btnPositive.setOnClickListener(this);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		//得到容器布局填充
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before getView and bindButtons, because both look up widgets by id
		// inside the inflated layout.
		inflater.inflate(R.layout.view_read_alert_dlg, this, true);
		//获取xml中控件对应的对象
		getView();
		bindButtons();
	}
	
	private void getView() {
		titleText = (TextView)this.findViewById(R.id.textTitle);
		contentText = (TextView)this.findViewById(R.id.textContent);
		negativeButton = (Button)this.findViewById(R.id.btnNegative);
		positiveButton = (Button)this.findViewById(R.id.btnPositive);
	}
	
	/**
	 * The setters write straight to the widgets; no text is stored in this class.
	 */
	public void setContent(String contentText) {
		
		this.contentText.setText(contentText);
	}

	public void setNegativeBnText(String txt) {
		
		this.negativeButton.setText(txt);
	}
	
	public void setOnButtonClickListener(AlertButtonClickListener listener) {
		
		this.listener = listener;
	}
	
	public void setPositiveBnText(String txt) {

		this.positiveButton.setText(txt);
	}
	
	public void setTitle(String txt) {
		
		this.titleText.setText(txt);
	}
	
	// 按钮的单击事件，点击正键时传入true，点击逆键时传入false
	@Override
	public void onClick(View v) {
		// Without a listener, taps are ignored; any id other than btnPositive counts as the
		// negative answer.
		if (this.listener != null) {
			this.listener.onAlertButtonClick(this, v.getId() == R.id.btnPositive);
		}
	}
}
