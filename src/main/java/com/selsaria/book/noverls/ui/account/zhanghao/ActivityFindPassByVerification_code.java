/*
 * Second step of password recovery: the user types the SMS code sent to the phone number passed in
 * the intent, and can ask for a new code once a countdown ends. The starting intent gives the
 * phone number and the expected code string; a resend replaces that string through onCodeResult.
 * On Next, the typed code plus the phone number is encoded and compared with the expected string,
 * and on a match the plain code and the number go to ActivityFindPasswordFinish. RESULT_OK from
 * that screen is passed back up and this one finishes.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.PhoneCodeCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityFindPassByVerification_code extends Activity 
implements View.OnClickListener,
		PhoneCodeCallback {

	/**
	 * These keys hold the same values as the ones in ActivityFindPasswordFinish, which reads back
	 * the intent built in verifyCode.
	 */
	public static String EXTRA_VERIFICATION_CODE = "vc";
	public static String EXTRA_PHONE_NUMBER = "pn";
	private TextView resendButton;
	private EditText verificationCodeInput;
	private TextView tipsView;
	/**
	 * Seconds left before resending is turned back on; set to 60 again on each resend and lowered
	 * by one per step in updateCountdown.
	 */
	private int countdownSeconds = 60;
	private long countdownInterval = 1000L;
	private String phoneNumber;
	/**
	 * The string that the encoded input must equal; it comes from the intent and is replaced on
	 * each successful resend.
	 */
	private String expectedCode;
	private View nextButton;
	private View settingBackView;
	private String verificationCode;
	private String placeholderTag = "he";
	/**
	 * Handler tied to this activity; updateCountdown posts a message to it after countdownInterval
	 * milliseconds.
	 */
	private Handler countdownHandler = new CountdownHandler(this);
	private int requestCode = 1;

	private void initViews() {
		this.settingBackView = findViewById(R.id.settingBack);
		this.nextButton = findViewById(R.id.bnNext);
		this.verificationCodeInput = ((EditText) findViewById(R.id.verification_code));
		this.resendButton = ((TextView) findViewById(R.id.reSend));
		this.tipsView = ((TextView) findViewById(R.id.tips));
	}

	private void readIntentExtras(Intent intent) {
		this.phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
		this.expectedCode = intent.getStringExtra(EXTRA_VERIFICATION_CODE);
	}

	private boolean checkCode(String code) {
		boolean result = false;
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码为空，请输入验证码", Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Needs readIntentExtras and initViews to have run, because it uses phoneNumber and tipsView;
	 * it also starts the first countdown.
	 */
	private void showTips() {
		String expectation = "我们给你的手机(" + this.phoneNumber
				+ ")发送了一条短信，请将短信中的数字填上。";
		this.tipsView.setText(expectation);
		updateCountdown();
	}

	// 每秒减一次倒计时，由 countdownHandler 再次调用
	final void updateCountdown() {
		// Starting from 60, each call lowers the count and shows it, 59 down to 1, and posts one
		// delayed message per step; a call that finds 1 or less posts nothing and restores the
		// button. The colour -1, read as an ARGB int, is opaque white.
		if (this.countdownSeconds <= 1) {
			this.resendButton.setEnabled(true);
			this.resendButton.setText("重新发送");
			this.resendButton.setTextColor(-1);
			this.resendButton.setBackgroundResource(R.drawable.resend_bg_selector);
		} else {
			this.countdownSeconds -= 1;
			this.resendButton.setText("重新发送" + "(" + this.countdownSeconds
					+ ")");
			this.countdownHandler.sendMessageDelayed(Message.obtain(),
					this.countdownInterval);
		}

	}

	private void bindListeners() {
		this.settingBackView.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);
		this.resendButton.setOnClickListener(this);
	}

	/**
	 * The new request goes out, the button is greyed and disabled, then the count goes back to 60
	 * so that updateCountdown shows 59. The loading dialog is closed in onCodeResult.
	 */
	private void resendCode() {
		AccountApi.getInstance().requestVerificationCode(
				this.phoneNumber, this);
		this.resendButton.setTextColor(Color.parseColor("#666666"));
		this.resendButton.setBackgroundResource(R.drawable.input_bg_gray);
		this.resendButton.setEnabled(false);
		this.countdownSeconds = 60;
		updateCountdown();
		LoadingDialog.show(this);
	}

	/**
	 * Only a non-empty code is checked. Example: code 4821 and phone 13900000000 give
	 * StringUtil.encode("482113900000000"), which must equal expectedCode exactly; the next screen
	 * gets the unencoded code.
	 */
	private void verifyCode() {
		this.verificationCode = this.verificationCodeInput.getText()
				.toString();
		if (checkCode(this.verificationCode)) {
			KeyboardUtil.hideSoftInput(this);
			// 服务器返回的是验证码加手机号的摘要，在本地比对
			String code = StringUtil.encode(this.verificationCode
					+ this.phoneNumber);
			if (code.equals(this.expectedCode)) {
				Intent intent = new Intent(this,
						ActivityFindPasswordFinish.class);
				intent.putExtra(EXTRA_VERIFICATION_CODE,
						this.verificationCode);
				intent.putExtra(EXTRA_PHONE_NUMBER, this.phoneNumber);
				startActivityForResult(intent, this.requestCode);
			} else {
				Toast.makeText(this, "验证码错误,请重新输入验证码!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * On success the returned string replaces expectedCode, so codes from earlier sends no longer
	 * match; on failure the old value stays and the server hint is shown.
	 */
	@Override
	public void onCodeResult(boolean sucess, String hint, String phoneCode) {
		LoadingDialog.dismiss(this);
		if (!sucess) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			this.expectedCode = phoneCode;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the finish screen closes this one, and the same result is passed
		// back so each recovery screen in turn closes.
		if ((requestCode == this.requestCode) && (resultCode == -1)) {
			setResult(-1);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rootView:
			KeyboardUtil.hideSoftInput(this);
			break;
		case R.id.settingBack:
			finish();
			break;
		case R.id.bnNext:
			verifyCode();
			break;
		case R.id.reSend:
			resendCode();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_find_password_by_verification);
		// Extras must be read and views found before showTips, which uses both.
		readIntentExtras(getIntent());
		initViews();
		showTips();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		Logger.log("enter");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
