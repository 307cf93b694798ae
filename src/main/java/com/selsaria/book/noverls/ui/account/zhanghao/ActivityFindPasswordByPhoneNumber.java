/*
 * First step of password recovery: checks a phone number, asks AccountApi for a verification code,
 * and on success opens ActivityFindPassByVerification_code with the number and the returned code
 * string. A tap on Next runs submitPhoneNumber, which calls the API, whose reply arrives in
 * onCodeResult. When the next screen returns RESULT_OK, this one sets RESULT_OK too and finishes.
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
import com.selsaria.book.noverls.model.bookmodel.PhoneCodeCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityFindPasswordByPhoneNumber extends Activity 
implements View.OnClickListener, PhoneCodeCallback {
	private EditText phoneNumberInput;
	private String phoneNumber;
	private final int requestCode = 1;
	private View settingBackView;
	private View nextButton;

	/**
	 * Same checks as on the login screen: an empty number gives one toast, a number that
	 * StringUtil.isPhoneNumber rejects gives another, and only a valid number returns true.
	 */
	private boolean checkPhoneNumber(String number) {
		boolean result = false;
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(this, "手机号为空，请输入手机号", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtil.isPhoneNumber(number)) {
			Toast.makeText(this, "手机号不合法，请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	private void bindListeners() {
		this.settingBackView.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);
	}

	/**
	 * The number is kept in a field so onCodeResult can pass it on when the reply arrives later;
	 * the loading dialog opened here is closed there.
	 */
	private void submitPhoneNumber() {
		this.phoneNumber = this.phoneNumberInput.getText().toString();
		if (checkPhoneNumber(this.phoneNumber)) {
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			AccountApi.getInstance().requestVerificationCode(
					this.phoneNumber, this);
		}
	}

	public void initViews() {
		this.settingBackView = findViewById(R.id.settingBack);
		this.nextButton = findViewById(R.id.bnNext);
		this.phoneNumberInput = ((EditText) findViewById(R.id.phonenumber));
	}

	/**
	 * On failure the screen stays open for another try; on success the code string from the reply
	 * goes to the next screen as its expected code.
	 */
	@Override
	public void onCodeResult(boolean sucess, String hint,
			String phoneCodeResult) {
		LoadingDialog.dismiss(this);
		if (!sucess) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this,
					ActivityFindPassByVerification_code.class);
			intent.putExtra(ActivityRegisterVerification_code.EXTRA_PHONE,
					this.phoneNumber);
			intent.putExtra(
					ActivityRegisterVerification_code.EXTRA_VERIFY_CODE,
					phoneCodeResult);
			startActivityForResult(intent, this.requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This screen starts only request 1; a cancelled verification leaves it open so another
		// number can be entered.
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
			submitPhoneNumber();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_find_password_by_phone_number);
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
