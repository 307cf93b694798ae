/*
 * Phone-number step of registration: validates the entered number, then requests an SMS code
 * through AccountApi. On success it opens ActivityRegisterVerification_code with the phone and the
 * returned code key. When that screen finishes with RESULT_OK, this one does the same, passing the
 * result back down the stack.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.SmsCodeCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

//注册中输入手机号的界面
public class ActivityRegisterPhoneNumber extends Activity implements
		View.OnClickListener, SmsCodeCallback {
	private View backButton;
	private View nextButton;
	private EditText phoneEdit;
	private String phone;
	private final int requestCode = 1;

	/**
	 * Empty input gets its own toast. Otherwise the number must pass StringUtil.isPhoneNumber and
	 * be exactly 11 characters, so a 10-character input is always rejected.
	 */
	private boolean checkPhone(String phone) {
		boolean isPhoneValid = false;
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "手机号为空，请输入手机号", Toast.LENGTH_SHORT).show();
		} else if ((StringUtil.isPhoneNumber(phone))
				&& (checkPhoneLength(phone))) {
			isPhoneValid = true;
		} else {
			Toast.makeText(this, "手机号不合法，请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
		return isPhoneValid;
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);
	}

	private boolean checkPhoneLength(String phone) {
		return phone.length() == 11;
	}

	/**
	 * The loading dialog shown here is dismissed in onSendCodeResult, whatever the result.
	 */
	private void submitPhone() {
		this.phone = this.phoneEdit.getText().toString();
		if (checkPhone(this.phone)) {
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			AccountApi.getInstance().requestSmsCode(this.phone, this);
		}
	}

	public void initViews() {
		this.backButton = findViewById(R.id.settingBack);
		this.nextButton = findViewById(R.id.bnNext);
		this.phoneEdit = ((EditText) findViewById(R.id.phonenumber));
	}

	@Override
	public void onSendCodeResult(boolean success, String hint,
			String smsCodeKey) {
		LoadingDialog.dismiss(this);
		if (!success) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this,
					ActivityRegisterVerification_code.class);
			intent.putExtra(ActivityRegisterVerification_code.EXTRA_PHONE,
					this.phone);
			// smsCodeKey travels under EXTRA_VERIFY_CODE. The next screen compares it with an
			// encoding of the typed code instead of asking the server.
			intent.putExtra(ActivityRegisterVerification_code.EXTRA_VERIFY_CODE, smsCodeKey);
			startActivityForResult(intent, this.requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen. Backing out of the verification
		// screen returns here, so the number can be edited.
		if ((requestCode == this.requestCode) && (resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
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
		case R.id.bnNext:
			submitPhone();
			break;
		case R.id.settingBack:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_register_phonenumber);
		initViews();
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
