/*
 * Lets a user sign in with a phone number and password, and leads on to registration or password
 * recovery. onCreate inflates the layout, caches the views in initViews, then wires every
 * clickable view to the single onClick dispatcher. A login tap checks both fields, shows a loading
 * dialog and calls AccountApi, whose reply arrives in onLoginResult. That success, or RESULT_OK
 * (-1) from the register screen (request 1) or the recovery screen (request 2), closes this screen
 * with RESULT_OK.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountApi;
import com.selsaria.book.noverls.model.bookmodel.LoginCallback;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import cn.cydevex.util.Logger;
import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.KeyboardUtil;

public class ActivityAccountLogin extends Activity implements View.OnClickListener,
		LoginCallback {
	private TextView forgetPasswordView;
	private EditText passwordInput;
	private EditText phoneNumberInput;
	private View backButton;
	private String phoneNumber;
	private String password;
	private View loginButton;

	/**
	 * Returns true only for a non-empty string that StringUtil.isPhoneNumber accepts; each failure
	 * shows its own toast and returns false, so callers need no message of their own.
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

	/**
	 * Must run after initViews because it uses the cached view fields; rootView is registered so
	 * that taps outside the inputs reach onClick and close the keyboard.
	 */
	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		findViewById(R.id.rootView).setOnClickListener(this);// 隐藏键盘的view
		findViewById(R.id.btnRegister).setOnClickListener(this);
		this.forgetPasswordView.setOnClickListener(this);
	}

	private boolean checkPassword(String password) {
		boolean result = false;
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "密码为空，请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	private void openRegister() {
		startActivityForResult(new Intent(this,
				ActivityRegisterPhoneNumber.class), 1);
	}

	private void openFindPassword() {
		startActivityForResult(new Intent(this,
				ActivityFindPasswordByPhoneNumber.class), 2);
	}

	/**
	 * Reads both fields again on each tap. The && short-circuits, so an invalid phone number gives
	 * one toast and the password is not checked; only when both pass is the keyboard hidden and
	 * the request sent, with this activity as the callback.
	 */
	private void submitLogin() {
		this.phoneNumber = this.phoneNumberInput.getText().toString();
		this.password = this.passwordInput.getText().toString();
		// 这两个是检查手机号和密码的格式，确认无误才能登录
		if (checkPhoneNumber(this.phoneNumber)
				&& checkPassword(this.password)) {
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			AccountApi
					.getInstance()
					.login(this.phoneNumber, this.password, this);
		}
	}

	public void initViews() {
		this.backButton = findViewById(R.id.settingBack);
		this.loginButton = findViewById(R.id.loginButton);
		this.phoneNumberInput = ((EditText) findViewById(R.id.phonenumber));
		this.passwordInput = ((EditText) findViewById(R.id.loginpassword));
		this.forgetPasswordView = ((TextView) findViewById(R.id.forgetPassword));
	}

	@Override
	public void onLoginResult(boolean sucess, String hint) {
		// The dialog opened in submitLogin is closed on both outcomes; on failure the screen stays
		// open so the user can try again.
		LoadingDialog.dismiss(this);
		// 登录失败的话，信息在hint里
		if (!sucess) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			// 登录成功后的动作
			setResult(-1);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 在此活动结束后，返回上一个活动时，执行该方法
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from openRegister and 2 from openFindPassword; a cancelled or other
		// result leaves this screen open, while RESULT_OK is passed back up to the caller.
		if (requestCode == 1 && resultCode == -1) {
			setResult(-1);
			finish();
		}
		if (requestCode == 2 && resultCode == -1) {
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
		case R.id.btnRegister:
			openRegister();
			break;
		case R.id.loginButton:
			submitLogin();
			break;
		case R.id.forgetPassword:
			openFindPassword();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		// 初始化内容布局
		setContentView(R.layout.activity_account_login);
		// setContentView must come first, since findViewById finds these views only once the
		// layout is inflated.
		initViews();
		// 监听事件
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
		// Analytics session tracking follows the lifecycle: paused here and resumed in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
