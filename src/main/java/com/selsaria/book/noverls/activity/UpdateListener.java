/*
 * Turns the result of the update check into a single toast on SetMoreActivity.
 */
package com.selsaria.book.noverls.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Tells the settings screen's user what the update check found.
 */
class UpdateListener implements UmengUpdateListener {

	final SetMoreActivity activity;

	UpdateListener(SetMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus == UpdateStatus.Yes) {
			activity.showToast("发现新版本");
			return;
		}
		// Any status other than Yes or No, such as a failed check, gets the retry message.
		activity.showToast(updateStatus == UpdateStatus.No ? "已是最新版本" : "检查更新失败，请稍后再试");
	}
}
