/*
 * Shows the signed-in account and its shelf sync state, with manual sync and logout behind confirm
 * dialogs. showInfo reads the user from ShareSyncHelper, the synced count from BookSync and the
 * last sync time from the data manager. refreshInfo starts a sync through the helper with this
 * screen as callback, and onSynced redraws the screen and the main shelf. Logout shows a loading
 * dialog and asks the reader to sync and log out with ExitSyncCallback; onExitSuccess closes the
 * screen with its transition.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.BookSync;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.entity.UserInfo;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.ShareSyncHelper;
import com.selsaria.book.noverls.utils.ShelfSyncCallback2;
import com.selsaria.book.noverls.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The signed-in user: name, avatar, the books on the cloud shelf and the last sync; syncs the shelf
 * and logs out (the shelf is synced first).
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, ShelfSyncCallback2 {

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MyInfoActivity.class);
		ActivityStack.getInstance().startActivityWithTransition(activity, intent);
	}

	BaseActivity context;
	ShareSyncHelper accountManager;
	Dialog loadingDialog;
	private ImageView iconView;
	private TextView nameView;
	private TextView countView;
	private TextView timeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		accountManager = new ShareSyncHelper(this);
		setContentView(R.layout.act_my_info);
		iconView = (ImageView) findViewById(R.id.my_info_icon);
		nameView = (TextView) findViewById(R.id.my_info_name);
		countView = (TextView) findViewById(R.id.my_info_count);
		timeView = (TextView) findViewById(R.id.my_info_time_value);
		findViewById(R.id.my_info_back).setOnClickListener(this);
		findViewById(R.id.my_info_book).setOnClickListener(this);
		findViewById(R.id.my_info_quit).setOnClickListener(this);
		showInfo();
	}

	private void showInfo() {
		UserInfo user = accountManager.getUserInfo();
		// With no user the name reads 未登录 and the avatar gets a null URL alongside the default
		// drawable.
		nameView.setText(user == null ? "未登录" : user.getName());
		ImageLoadUtil.displayResized(iconView, R.drawable.default_avatar, user == null ? null : user.getAvatarUrl());
		// Shows 0 when BookSync reports no login, giving 0本; otherwise the synced count, such as
		// 12本.
		countView.setText((BookSync.isLogin() ? BookSync.getSyncedCount() : 0) + "本");
		long time = ServiceLocator.getDataManager().getSyncTime();
		// A sync time of 0 means never synced; otherwise the millisecond timestamp is shown to the
		// minute in the device's default time zone.
		timeView.setText(time == 0 ? "未同步" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
	}

	/** Syncs the shelf; onSynced shows the new count. */
	void refreshInfo() {
		accountManager.refresh(this);
	}

	@Override
	public void onSynced() {
		showInfo();
		// The main screen's shelf is refreshed too, through its static instance.
		BookMainActivity.getInstance().refreshShelf();
	}

	/** Signed out of the platform: syncs the shelf and logs out (ExitSyncCallback). */
	void resetUserState() {
		loadingDialog = UiUtils.showLoadingDialog(loadingDialog, self);
		reader.syncAndLogout(new ExitSyncCallback(this));
	}

	void onExitSuccess() {
		finishWithTransition();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_info_back:
			finishWithTransition();
			break;
		case R.id.my_info_book:
			// Sync runs only after the user confirms; the cancel side gets a null callback.
			UiUtils.showConfirmDialog(self, "是否立即同步书架？", "取消", "同步", true, null, new MyInfoRefreshCallback(this));
			break;
		case R.id.my_info_quit:
			UiUtils.showConfirmDialog(self, "退出前会同步书架，确定退出登录吗？", "取消", "退出", true, null,
					new MyInfoLogoutCallback(this));
			break;
		}
	}
}
