/*
 * Lets the user type a free-text problem about a book chapter and send it as a report. The book
 * id, chapter id and book name come from the launch intent. submitProblem checks the text, hides
 * the keyboard and shows the loading dialog. It then posts a JSON body through the shared request
 * queue, and ReportErrorCallback receives the reply.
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
import cn.cydevex.ui.KeyboardUtil;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import cn.cydevex.ui.widget.LoadingDialog;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReadErrorOtherProblem extends Activity implements
	View.OnClickListener{
	/**
	 * ActivityReportError fills these intent extra keys when it opens this screen.
	 */
	public static String EXTRA_BOOK_ID = "sub_bookid";
	public static String EXTRA_CHAPTER_ID = "sub_cid";
	public static String EXTRA_BOOK_NAME = "bname";
	private View backButton;
	private View submitButton;
	private EditText problemInput;
	private String problemText;
	private int bookId;
	private int chapterId;
	private String bookName;
	private View promptText;
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	private void submitProblem() {
		problemText = problemInput.getText().toString();
		// Empty or null text only shows a prompt, and nothing is sent.
		if(TextUtils.isEmpty(problemText)) {
			//invalid input
			Toast.makeText(this, "请输入问题描述", Toast.LENGTH_SHORT).show();
		} else {
			//hide keyboard
			KeyboardUtil.hideSoftInput(this);
			LoadingDialog.show(this);
			JSONObject jsonObj = new JSONObject();
			try {
				// Type -1 lies outside the 1-to-5 range that ActivityReportError sends, and the
				// typed text travels in other_issue.
				jsonObj.put("type", -1);
				jsonObj.put("other_issue", problemText);
				jsonObj.put("bid", bookId);
				jsonObj.put("cid", chapterId);
				// org.json drops a key whose value is null, so a missing book name leaves bname
				// out of the body.
				jsonObj.put("bname", bookName);
			} catch(JSONException e) {
				//do nothing
			}
			// Common parameters are merged in after the report fields, and the endpoint is the
			// same one ActivityReportError posts to.
			ApiHelper.addCommonParams(jsonObj);
			String url = ApiHelper.getUrl("user_report_book_issue.php");
			HttpSession session = Reader.getInstance().getRequestQueue();
			HttpRequest request = new HttpRequest(url, session,
					true, jsonObj, new ReportErrorCallback(this));
			request.execute();
		}
	}
	
	public void findViews() {
		backButton = findViewById(R.id.settingBack);
		submitButton = findViewById(R.id.submitbutton);
		problemInput = (EditText) findViewById(R.id.editTextText);
		promptText = (View)findViewById(R.id.promptText);
	}
	
	@Override
	public void onBackPressed() {
		// Back does nothing while the loading dialog is showing.
		if(!LoadingDialog.isShowing(this)) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.settingBack:
			finish();
			break;
		case R.id.submitbutton:
			submitProblem();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log("enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_problem);
		Intent iIntent = getIntent();
		// Missing ids default to 0, and a missing name becomes null.
		bookId = iIntent.getIntExtra(EXTRA_BOOK_ID, 0);
		chapterId = iIntent.getIntExtra(EXTRA_CHAPTER_ID, 0);
		bookName = iIntent.getStringExtra(EXTRA_BOOK_NAME);
		
		findViews();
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
