/*
 * Shows the details of one advertised app, identified by the ad id in the launching intent, and
 * lets the user queue its download. loadIntent reads the id, placement and type, gets the AppInfo
 * and starts loading it under a loading dialog. onInfoLoaded then fills in the name, size,
 * description, icon and a strip of screenshots, or shows a failure panel whose retry button loads
 * again. A new intent delivered to a running instance clears the screenshots and the failure panel
 * and repeats the load.
 */
package com.selsaria.book.noverls.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdDownloader;
import com.selsaria.book.noverls.model.ad.AdImage;
import com.selsaria.book.noverls.model.ad.AdImageListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;
import com.selsaria.book.noverls.model.ad.AppInfo;
import com.selsaria.book.noverls.model.ad.AppInfoListener;
import cn.cydevex.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class ActivityAppInfo extends Activity implements View.OnClickListener, AppInfoListener, AdImageListener {

	private void findViews() {
		nameView = (TextView) findViewById(R.id.textAppName);
		sizeView = (TextView) findViewById(R.id.textAppSize);
		iconView = (ImageView) findViewById(R.id.imgAppIcon);
		descView = (TextView) findViewById(R.id.textDesc);
		shotsLayout = (LinearLayout) findViewById(R.id.vgAppShots);
	}

	/**
	 * Placement and type travel as int values and are converted back with fromValue when a
	 * download is queued.
	 */
	public static void start(Context context, long adId, AdPosition adPlace, AdType adType) {
		Intent intent = new Intent(context, ActivityAppInfo.class);
		intent.putExtra("ad id", adId);
		intent.putExtra("ad place", adPlace.value());
		intent.putExtra("ad type", adType.value());
		context.startActivity(intent);
	}

	/**
	 * Missing extras default to 0. If the intent carries need_download, the download is queued at
	 * once with the name and url from the intent, under unknown placement and type rather than the
	 * values just read.
	 */
	private void loadIntent(Intent intent) {
		adId = intent.getLongExtra("ad id", 0);
		adPlace = intent.getIntExtra("ad place", 0);
		adType = intent.getIntExtra("ad type", 0);
		appInfo = AppInfo.get(adId);
		LoadingDialog.show(this);
		appInfo.load(this);
		boolean downloadApp = intent.getBooleanExtra("need_download", false);
		if (downloadApp) {
			String adName = intent.getStringExtra("download_ad_name");
			String adUrl = intent.getStringExtra("download_ad_url");
			AdDownloader.addTask(adId, adName, adUrl, AdPosition.kUnKnow, AdType.kUnKnow);
		}
	}

	private void bindClicks() {
		findViewById(R.id.bnBack).setOnClickListener(this);
		findViewById(R.id.bnReTry).setOnClickListener(this);
		findViewById(R.id.bnInstallApp).setOnClickListener(this);
	}

	private void cleanup() {

	}

	private void afterSetup() {

	}

	/**
	 * Screenshots form a horizontal strip at a fixed pixel size. The first gets the outer margin
	 * on its left, each later one gets the gap, and the last also gets the outer margin on its
	 * right. A single shot therefore gets the outer margin on both sides, and with zero shots the
	 * loop does not run.
	 */
	private void populateView() {
		nameView.setText(appInfo.getName());
		sizeView.setText(appInfo.getSize());
		descView.setText(appInfo.getDescription());
		// The icon loads asynchronously and reaches onImageLoaded, because this activity is passed
		// as the listener.
		appInfo.getIcon().load(this);
		for (int i = 0; i != appInfo.getShotCount(); i++) {
			AdShotView adShotView = new AdShotView(this, this);
			adShotView.setShot(appInfo.getShot(i));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);
			if (i == 0) {
				params.leftMargin = this.picSpaceLeftRight;
			} else {
				params.leftMargin = this.picSpace;
			}
			if (i == appInfo.getShotCount() - 1) {
				params.rightMargin = this.picSpaceLeftRight;
			}
			shotsLayout.addView(adShotView, params);
		}
	}

	/**
	 * The downloaded file is decoded from its path; on failure the icon view is left unchanged.
	 */
	@Override
	public void onImageLoaded(AdImage img, boolean succeeded) {
		if (succeeded) {
			iconBitmap = BitmapFactory.decodeFile(img.getPath());
			iconView.setImageBitmap(iconBitmap);
		}
	}

	@Override
	public void onInfoLoaded(boolean succeeded, String msg) {
		LoadingDialog.dismiss(this);
		if (succeeded) {
			populateView();
		} else {
			findViewById(R.id.viewLoadFail).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Backing out during a load also cancels the pending AppInfo load before the activity
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		if (LoadingDialog.isShowing(this)) {
			LoadingDialog.dismiss(this);
			appInfo.cancel();
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnBack:
			finish();
			break;
		// addTask returns false when the app is already in the download list, and that selects the
		// second toast.
		case R.id.bnInstallApp:
			if (AdDownloader.addTask(adId, appInfo.getName(), appInfo.getDownloadUrl(), AdPosition.fromValue(adPlace),
					AdType.fromValue(adType))) {
				Toast.makeText(this, "已经加入下载列表", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "已经在下载列表存在了", Toast.LENGTH_SHORT).show();
			}
			break;
		// Retry hides the failure panel and loads the same AppInfo again under the dialog.
		case R.id.bnReTry:
			findViewById(R.id.viewLoadFail).setVisibility(View.GONE);
			LoadingDialog.show(this);
			appInfo.load(this);
			break;
		}
	}

	/**
	 * Screenshot size and margins are read as pixel sizes from dimension resources before the load
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);
		picWidth = getResources().getDimensionPixelSize(R.dimen.ad_pic_width);
		picHeight = getResources().getDimensionPixelSize(R.dimen.ad_pic_height);
		picSpace = getResources().getDimensionPixelSize(R.dimen.ad_pic_space);
		picSpaceLeftRight = getResources().getDimensionPixelSize(R.dimen.ad_pic_space_left_right);
		loadIntent(getIntent());
		findViews();
		bindClicks();
		afterSetup();
	}

	@Override
	protected void onDestroy() {
		cleanup();
		super.onDestroy();
	}

	/**
	 * Removes the previous app's screenshots so populateView does not append to them, and hides
	 * any failure panel before reloading.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shotsLayout.removeAllViews();
		findViewById(R.id.viewLoadFail).setVisibility(View.GONE);
		loadIntent(intent);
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

	/**
	 * Placement and type are kept as the raw ints from the intent.
	 */
	private long adId;
	private int adPlace;
	private int adType;

	private TextView nameView;
	private TextView sizeView;
	private ImageView iconView;
	private TextView descView;
	private LinearLayout shotsLayout;

	private AppInfo appInfo;
	private Bitmap iconBitmap;

	private int picWidth;
	private int picHeight;
	private int picSpace;
	private int picSpaceLeftRight;
}
