/*
 * Edits the user's signature: the input is prefilled from AccountManager, a count of remaining
 * characters is shown, and Save sends changed, non-blank text through
 * AccountManager.updateSignature. The reply arrives in onSaveResult, which closes the waiting
 * dialog and on success returns RESULT_OK.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.SignCallback;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.WaitingDialog;

public class ActivityModityPersonalSign extends Activity implements
		View.OnClickListener, SignCallback {

	TextView remainCountView;
	EditText signInput;
	/**
	 * Watcher tied to this activity and kept as a field; bindListeners attaches it to signInput.
	 */
	private  TextWatcher textWatcher=new SignTextWatcher(this);

	private void initViews() {
		this.signInput = ((EditText) findViewById(R.id.personalSign));
		this.remainCountView = ((TextView) findViewById(R.id.remainCount));
	}

	private void bindListeners() {
		findViewById(R.id.bnSave).setOnClickListener(this);
		findViewById(R.id.settingBack).setOnClickListener(this);
		// Attached before setText, so the watcher also receives the prefilled signature.
		this.signInput
				.addTextChangedListener(this.textWatcher);
		AccountManager accountManager = AccountManager.getInstance();
		this.signInput.setText(accountManager.getSignature());
		this.signInput.setSelection(accountManager.getSignature().length());
		
		// The count assumes a limit of 30 characters: a signature of 12 characters shows 18.
		this.remainCountView.setText(30-
				accountManager.getSignature().length()+"");
	}

	/**
	 * Trims before the test, so input made only of spaces counts as empty; the untrimmed value is
	 * what gets saved.
	 */
	private boolean checkNotEmpty(String value) {
		boolean result = false;
		if (TextUtils.isEmpty(value.trim())) {
			Toast.makeText(this, "签名不能为空，请输入签名", Toast.LENGTH_SHORT)
					.show();
		} else {
			result = true;
		}
		return result;
	}

	protected void saveSign(String signature) {
		if(checkNotEmpty(signature))
		{
			KeyboardUtil.hideSoftInput(this);
			// An unchanged signature just closes the screen, with no request and no result set.
			if(signature.equals(AccountManager.getInstance().getSignature()))
			{
				finish();
			}
			else
			{
				WaitingDialog.show(this);
				AccountManager.getInstance().updateSignature(signature,this);
			}
		}
	}

	@Override
	public void onSaveResult(boolean success, String hint) {
		WaitingDialog.dismiss(this);
		if (success) {
			Toast.makeText(this, "恭喜您，修改成功！", Toast.LENGTH_SHORT).show();
			setResult(-1);
			finish();
		} else {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bnSave)
		{
			saveSign(this.signInput.getText().toString());
		}
		if(v.getId()==R.id.settingBack)
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_sign);
		initViews();
		bindListeners();
	}

}
