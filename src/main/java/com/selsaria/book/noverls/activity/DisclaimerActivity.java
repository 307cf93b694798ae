/*
 * Shows a static disclaimer page, opened through ActivityStack with a transition; the left header
 * button, its only wired control, closes it with the matching transition.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;

/**
 * The disclaimer, from the settings.
 */
public class DisclaimerActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DisclaimerActivity.class);
		ActivityStack.getInstance().startActivityWithTransition(activity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_disclaimer);
		findViewById(R.id.left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click lands here, since only the left button registers this listener.
		finishWithTransition();
	}
}
