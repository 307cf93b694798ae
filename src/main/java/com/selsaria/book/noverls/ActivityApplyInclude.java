/*
 * A screen where the user types a book name, prefilled from the EXTRA_NAME intent extra, and sends
 * it to the server as a request. onCreate inflates the layout and reads the extra. It then runs
 * findViews before setListeners, since the listeners attach to the views found. Submitting shows a
 * loading dialog and rejects an empty name. Otherwise it posts a JSON body with the name and the
 * common parameters through the shared session, and ReportListener receives the reply. While the
 * dialog shows, back only closes it.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.cydevex.net.HttpRequest;
import cn.cydevex.net.HttpSession;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityApplyInclude extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key for the prefilled name; when the extra is absent the input starts empty.
	 */
	public static String EXTRA_NAME = "sea text";
	private View backButton;
	private View submitButton;
	private EditText bookNameInput;
	private String initialName;
	private View promptText;

	private String bookName;

	private void setListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void submitReport() {
		// The dialog is shown before the name is checked, so the empty-name branch must dismiss it
		// again.
		LoadingDialog.show(this);

		bookName = bookNameInput.getText().toString();

		if (TextUtils.isEmpty(bookName)) {
			Toast.makeText(this, "请输入书名", Toast.LENGTH_SHORT).show();
			LoadingDialog.dismiss(this);
		} else {

			JSONObject jsonObj = new JSONObject();
			// put throws only for a null key or a non-finite number, neither of which occurs here,
			// so the catch stays empty.
			try {
				jsonObj.put("book", bookName);
			} catch (JSONException e) {
			}

			// Shared parameters are added after the book name, into the same object that becomes
			// the request body.
			ApiHelper.addCommonParams(jsonObj);

			String url = ApiHelper.getUrl("user_report_need_book.php");
			HttpSession httpSession = Reader.getInstance().getRequestQueue();
			new HttpRequest(url, httpSession, true, jsonObj, new ReportListener(
					this)).execute();
		}
	}

	public void findViews() {
		backButton = findViewById(R.id.settingBack);
		submitButton = findViewById(R.id.submitbutton);
		bookNameInput = (EditText) findViewById(R.id.targetBookName);
		promptText = findViewById(R.id.promptText);

		// Runs after onCreate has read initialName, so the field is filled in when the screen
		// opens.
		bookNameInput.setText(this.initialName);
	}

	@Override
	public void onBackPressed() {
		// A showing dialog is closed first; only when none is showing does back leave the screen.
		if (!LoadingDialog.dismissIfShowing(this)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settingBack: {
			finish();
			break;
		}
		case R.id.submitbutton: {
			submitReport();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activvity_apply_include);
		Intent intent = getIntent();
		initialName = intent.getStringExtra(EXTRA_NAME);
		findViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		Logger.log("enter");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent so it can time the visit to this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
