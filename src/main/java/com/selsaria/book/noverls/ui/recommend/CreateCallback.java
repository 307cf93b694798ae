package com.selsaria.book.noverls.ui.recommend;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Closing the "创建中" HUD before the answer: the form stays, and the list may still be made.
 */
class CreateCallback implements DialogInterface.OnCancelListener {

	private final ActivityCreateRecommend activity;

	CreateCallback(ActivityCreateRecommend activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(activity, "书单仍在创建，请稍后在我的书单查看", Toast.LENGTH_SHORT).show();
	}
}
