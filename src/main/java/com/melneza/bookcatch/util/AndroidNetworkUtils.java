/*
 * Reports whether the device currently has a usable network: it answers false when the context,
 * the connectivity service or the active network is missing, and otherwise returns the active
 * network's isAvailable().
 */
package com.melneza.bookcatch.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidNetworkUtils {
	public static boolean check(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}

		return false;
	}
}
