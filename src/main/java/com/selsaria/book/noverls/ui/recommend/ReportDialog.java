package com.selsaria.book.noverls.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;

/**
 * The overlay of the book-lists tab that asks to log in before creating a list; logging in
 * returns request 1, which opens the create form.
 */
class ReportDialog extends FrameLayout implements View.OnClickListener {

	private final ActivityRecommend activity;

	ReportDialog(Context context, ActivityRecommend activity) {
		super(context);
		this.activity = activity;
		View.inflate(context, R.layout.view_login_prompt, this);
	}

	void getViews() {
		findViewById(R.id.bnPromptCancel).setOnClickListener(this);
		findViewById(R.id.bnPromptLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
		activity.pendingCreate = false;
		if (v.getId() == R.id.bnPromptLogin) {
			activity.startActivityForResult(new Intent(activity, ActivityAccountLogin.class), 1);
		}
	}
}
