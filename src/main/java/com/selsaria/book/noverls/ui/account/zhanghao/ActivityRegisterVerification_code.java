/*
 * Verification-code step: holds the phone and the code key from the previous screen and lets the
 * user type the code. It checks the code locally by comparing StringUtil.encode of code plus phone
 * with the key. A countdown through countdownHandler keeps the resend button disabled until it
 * runs out, and resending replaces the key with the one from the new SMS request. A matching code
 * opens ActivityRegisterFinish, whose RESULT_OK is passed back by finishing with RESULT_OK.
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
import com.selsaria.book.noverls.model.bookmodel.SmsCodeCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

//验证码界面
public class ActivityRegisterVerification_code extends Activity implements
		View.OnClickListener, SmsCodeCallback {
	/**
	 * These are the same key strings as ActivityRegisterFinish's extras, so the extras written in
	 * submitCode are read there through its constants.
	 */
	public static String EXTRA_PHONE = "pn";
	public static String EXTRA_VERIFY_CODE = "vc";
	private View backButton;
	private View nextButton;
	private TextView resendView;
	private EditText codeEdit;
	private String inputCode;
	private String phone;
	/**
	 * Key compared in submitCode; it comes first from the intent and is replaced on each
	 * successful resend.
	 */
	private String serverCode;
	private final int smsRequestCode = 2;
	private TextView tipsView;
	/**
	 * Seconds left before resend is allowed; resendCode resets it to 60.
	 */
	private int countdown = 60;
	private long tickMillis = 1000L;
	private String placeholderKey = "he";
	private int activityRequestCode = 1;
	private String smsCodeExtraKey = "ks";
	private Handler countdownHandler = new CountdownHandler(this);

	private void initViews() {
		this.backButton = findViewById(R.id.settingBack);
		this.nextButton = findViewById(R.id.bnNext);
		this.codeEdit = ((EditText) findViewById(R.id.verification_code));
		this.resendView = ((TextView) findViewById(R.id.reSend));
		this.tipsView = ((TextView) findViewById(R.id.tips));
	}

	private void readIntentExtras(Intent intent) {
		this.phone = intent.getStringExtra(EXTRA_PHONE);
		this.serverCode = intent.getStringExtra(EXTRA_VERIFY_CODE);
	}

	private boolean checkCodeNotEmpty(String code) {
		boolean isCodeValid = false;
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码为空，请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			isCodeValid = true;
		}

		return isCodeValid;
	}

	private void showTipsText() {
		String str = "我们给你的手机(" + this.phone + ")发送了一条短信，请将短信中的数字填上。";
		this.tipsView.setText(str);

		updateCountdown();
	}

	/**
	 * Each call decrements the count and posts one empty message delayed by tickMillis; further
	 * ticks rely on countdownHandler handling that message. Starting at 60, the first call shows
	 * (59). If each message leads to another call, the call that brings the count to 1 shows (1),
	 * and the next call enables resend, about 59 seconds after the first.
	 */
	final void updateCountdown() {
		if (this.countdown <= 1) {
			this.resendView.setEnabled(true);
			this.resendView.setText("重新发送");
			// -1 is the ARGB int 0xFFFFFFFF, opaque white.
			this.resendView.setTextColor(-1);
			this.resendView.setBackgroundResource(R.drawable.resend_bg_selector);
		} else {
			this.countdown -= 1;
			this.resendView.setText("重新发送" + "(" + this.countdown + ")");
			this.countdownHandler.sendMessageDelayed(Message.obtain(),
					this.tickMillis);
		}
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);

		this.resendView.setOnClickListener(this);
	}

	/**
	 * Greys out and disables resend immediately, before the request answers, then restarts the
	 * countdown from 60. onSendCodeResult swaps in the new key, so a code from an older SMS stops
	 * matching.
	 */
	private void resendCode() {
		AccountApi.getInstance().requestSmsCode(this.phone, this);

		this.resendView.setTextColor(Color.parseColor("#666666"));
		this.resendView.setBackgroundResource(R.drawable.input_bg_gray);
		this.resendView.setEnabled(false);
		this.countdown = 60;

		updateCountdown();
	}

	/**
	 * The check is local: a typed "1234" with phone p is encoded as "1234"+p, and the result must
	 * equal serverCode exactly. The typed code, not the key, is forwarded to
	 * ActivityRegisterFinish as its verify code.
	 */
	private void submitCode() {
		if (checkCodeNotEmpty(this.inputCode)) {
			KeyboardUtil.hideSoftInput(this);

			if (StringUtil.encode(this.inputCode + this.phone).equals(
					this.serverCode)) {
				Intent intent = new Intent(this,
						ActivityRegisterFinish.class);
				intent.putExtra(EXTRA_VERIFY_CODE, this.inputCode);
				intent.putExtra(EXTRA_PHONE, this.phone);
				startActivityForResult(intent, this.activityRequestCode);
			} else {
				Toast.makeText(this, "验证码错误,请重新输入验证码!", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onSendCodeResult(boolean success, String hint, String smsCodeKey) {
		LoadingDialog.dismiss(this);
		if (!success) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			this.serverCode = smsCodeKey;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == this.activityRequestCode)
				&& (resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
			finish();
		}
		// A code returned under smsCodeExtraKey is written into the field and submitted at once,
		// without a button press.
		if ((requestCode == this.smsRequestCode) && (resultCode == RESULT_OK)) {
			this.inputCode = data.getStringExtra(this.smsCodeExtraKey);
			this.codeEdit.setText(this.inputCode);
			submitCode();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnNext:
			this.inputCode = this.codeEdit.getText().toString();
			submitCode();
			break;
		case R.id.reSend:
			resendCode();
			break;
		case R.id.settingBack:
			finish();
			break;
		case R.id.rootView:
			KeyboardUtil.hideSoftInput(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_register_verification_code);
		// Extras are read before showTipsText because its message includes the phone. Views are
		// found first because the countdown updates resendView.
		readIntentExtras(getIntent());
		initViews();
		showTipsText();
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
