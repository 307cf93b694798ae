/*
 * Lets the user type a title and an overview for a new recommendation list and submit them to the
 * RecommendCreator taken from the repository's own list. Submitting shows a cancelable progress
 * HUD. The creator answers through onRecommendCreated, which dismisses the HUD and, on success,
 * opens the new item's info screen and closes this one. Leaving through the back key or the back
 * button asks for confirmation on an overlay that is built on first use, but only when a title has
 * been typed. The activity registers as create listener in onCreate and unregisters in onDestroy.
 */
package com.selsaria.book.noverls.ui.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.cydevex.ui.KeyboardUtil;
import cn.cydevex.ui.widget.ProgressHud;

import com.selsaria.book.noverls.OnAlertRightClickListener;
import com.selsaria.book.noverls.OnAlertLeftClickListener;
import com.selsaria.book.noverls.AlertDialog2;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.model.user.RecommendCreateListener;
import com.selsaria.book.noverls.model.user.RecommendCreator;

public class ActivityCreateRecommend extends Activity implements
		OnClickListener, OnTouchListener, OnAlertRightClickListener,
		OnAlertLeftClickListener, RecommendCreateListener {
	/**
	 * Shared with the repository's own list; every use here assumes onCreate has set it.
	 */
	RecommendCreator creator;
	private EditText titleEdit;
	private EditText overviewEdit;
	private ProgressHud loadingDialog;
	/**
	 * Stays null until the first showAlert, which builds it; later calls reuse the same overlay.
	 */
	private AlertDialog2 alertView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_recommend);
		
		loadingDialog = new ProgressHud(this);
		creator = Reader.getAppCallback().getRecommendRepository().getMyList();
		initViews();
		initData();
		bindListeners();
	}
	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.editRecommendTitle);
		overviewEdit = (EditText) findViewById(R.id.editRecommendOverview);
		
	}
	
	private void initData(){
		
	}
	private void bindListeners() {
		findViewById(R.id.bnNext).setOnClickListener(this);
		findViewById(R.id.bnBack).setOnClickListener(this);
		
		// Must stay paired with removeCreateListener in onDestroy, or results keep arriving at a
		// destroyed activity.
		creator.addCreateListener(this);
	}
	private void showAlert() {

		// The first call attaches the overlay to rootView, which must be a FrameLayout; later calls
		// show it again.
		if (alertView != null) {
			alertView.setVisibility(View.VISIBLE);
			return;
		}
		alertView = new AlertDialog2(this, "提示", "编辑未保存，确认放弃编辑？", "取消",
				"确定");
		alertView.setOnTouchListener(this);
		alertView.setOnLeftClickListener(this);
		alertView.setOnRightClickListener(this);

		/* 加入到Activity中 */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout rootView = (FrameLayout) findViewById(R.id.rootView);
		rootView.addView(alertView, lp);
		alertView.getViews();
		alertView.setVisibility(View.VISIBLE);

	}
	
	
	
	
	private void confirmExit(){
		// Only the trimmed title decides. A title of only spaces finishes at once, and text typed
		// only in the overview finishes without asking.
		if(titleEdit.getText().toString().trim().length() != 0){
			showAlert();
			
		}else{
			finish();
		}
	}
	
	
	private void submit(){
		String title = titleEdit.getText().toString().trim();
		String overview = overviewEdit.getText().toString().trim();
		// A blank title stops here with a toast and sends nothing; an empty overview is still
		// submitted.
		if(title.length() == 0){
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		}else{
			
			// The HUD goes up before create is called, and onRecommendCreated dismisses it on
			// either outcome.
			loadingDialog.showCancelable("创建中", new CreateCallback(this));
			
			creator.create(title, overview);
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes touches on the overlay, so they never reach the fields
		// underneath while it is visible.
		if (v == alertView) {
			return true;
		}

		return false;
	}

	@Override
	public void onAlertLeftClick(View btn) {
		// The left button only hides the overlay, so editing goes on with the text kept.
		alertView.setVisibility(View.GONE);

	}

	@Override
	public void onAlertRightClick(View btn) {
		alertView.setVisibility(View.GONE);

		finish();
	}
	
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bnNext:
			KeyboardUtil.hideSoftInput(this);
			submit();
			break;
		case R.id.bnBack:
			KeyboardUtil.hideSoftInput(this);
			confirmExit();
			
			break;
		}
		
	}
	@Override
	public void onRecommendCreated(boolean succeeded, Recommend m) {
		loadingDialog.dismiss();
		if(succeeded){
			// This is the only call here that passes true; taps on list items in ActivityRecommend
			// pass false.
			ActivityRecommendInfo.start(this, m, true);
			finish();
		}else{
			Toast.makeText(this, "创建失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so a create result that arrives late no
		// longer calls into this finished activity.
		loadingDialog.destroy();
		creator.removeCreateListener(this);
		super.onDestroy();
	}
}
