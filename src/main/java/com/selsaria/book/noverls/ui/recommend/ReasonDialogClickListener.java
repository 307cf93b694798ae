package com.selsaria.book.noverls.ui.recommend;

import android.view.View;

import com.selsaria.book.noverls.R;

/**
 * The reason dialog: OK keeps the new reason of the long-pressed book, cancel leaves it.
 */
class ReasonDialogClickListener implements View.OnClickListener {

	private final ActivityRecommendInfo activity;

	ReasonDialogClickListener(ActivityRecommendInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bnOk) {
			activity.recommend.setBookReason(activity.longClickPosition,
					activity.reasonEditText.getText().toString().trim());
		}
		activity.hideKeyboard();
		activity.addBookDialog.dismiss();
	}
}
