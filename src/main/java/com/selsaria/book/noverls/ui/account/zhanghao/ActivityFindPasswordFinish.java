/*
 * Last step of password recovery: takes a new password and sends it, together with the phone
 * number and verification code carried in the starting intent, to AccountApi.resetPassword. The
 * reply arrives in onResetResult, which on success shows a toast, sets RESULT_OK and finishes so
 * the earlier recovery screens close in turn.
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
import com.selsaria.book.noverls.model.bookmodel.PasswordResetCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import cn.cydevex.util.Logger;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityFindPasswordFinish extends Activity implements
		View.OnClickListener, PasswordResetCallback {
	/**
	 * These keys hold the same values as the ones in ActivityFindPassByVerification_code, which
	 * fills them before it starts this screen.
	 */
	public static String EXTRA_VERIFICATION_CODE = "vc";
	public static String EXTRA_PHONE_NUMBER = "pn";
	private View settingBackView;
	private EditText newPasswordInput;
	private String verificationCode;
	private String phoneNumber;
	private String newPassword;
	private View confirmButton;

	/**
	 * Rejects only an empty password; any non-empty text, spaces included, passes.
	 */
	private boolean checkPassword(String password) {
		boolean result = false;
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码为空，请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}
		return result;
	}

	private void bindListeners() {
		this.settingBackView.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);
	}

	/**
	 * The loading dialog stays until onResetResult; the phone number and code are sent as read in
	 * onCreate, and are null if the intent did not carry them.
	 */
	private void submitNewPassword() {
		this.newPassword = this.newPasswordInput.getText()
				.toString();
		if (checkPassword(this.newPassword)) {
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			AccountApi
					.getInstance()
					.resetPassword(this.phoneNumber, this.verificationCode,
							this.newPassword, this);
		}
	}

	public void initViews() {
		this.settingBackView = findViewById(R.id.settingBack);
		this.confirmButton = findViewById(R.id.bnOk);
		this.newPasswordInput = ((EditText) findViewById(R.id.newPass));
	}

	/**
	 * On failure the screen stays open with the server hint so that another password can be tried.
	 */
	@Override
	public void onResetResult(boolean sucess, String hint) {
		LoadingDialog.dismiss(this);
		if (!sucess) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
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
		case R.id.bnOk:
			submitNewPassword();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set; the two steps do not depend on each other, but
		// both must come before any submit.
		Intent intent = getIntent();
		this.verificationCode = intent
				.getStringExtra(EXTRA_VERIFICATION_CODE);
		this.phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
		setContentView(R.layout.activity_account_find_password_finish);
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
