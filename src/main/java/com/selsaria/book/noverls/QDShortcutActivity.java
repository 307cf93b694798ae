/*
 * Reads a package name and a fallback URL from the private qd preferences. It first tries to start
 * an activity of that package. If the install check or the launch fails, it opens the URL with
 * ACTION_VIEW instead. It finishes in every case without showing any layout.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class QDShortcutActivity extends Activity {
	//尝试启动包名对应的应用，返回true说明应用已安装且被成功启动
	private boolean tryLaunchPackage(String packageName) {
		boolean launchedBefore = false;
		try {
			PackageInfo packageInfo =getPackageManager().getPackageInfo(packageName, 0);

			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(packageInfo.packageName);

			List<ResolveInfo> resolveInfoList = getPackageManager()
			.queryIntentActivities(resolveIntent, 0);

			for(ResolveInfo resolveInfo : resolveInfoList) {
				try {
					String pkgName = resolveInfo.activityInfo.packageName;
					String className = resolveInfo.activityInfo.name;

					Intent intent = new Intent(Intent.ACTION_MAIN);

					ComponentName cn = new ComponentName(pkgName, className);

					intent.setComponent(cn);
					startActivity(intent);
					launchedBefore = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return launchedBefore;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("qd", MODE_PRIVATE);
		String packageName = preferences.getString("package", "");
		String url = preferences.getString("url", "");
		// 验证下packageName是否有安装并启动
		if (!BannerAdView.isAppInstalled(this,packageName) || !tryLaunchPackage(packageName)) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
