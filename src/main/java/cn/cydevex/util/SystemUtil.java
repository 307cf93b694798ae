/*
 * Helpers for making directories and getting a device id.
 */
package cn.cydevex.util;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.util.UUID;

public class SystemUtil {

	public static boolean ensureDir(String path) {
		File dir = new File(path);
		// True when the directory already exists or was created; false when the path is a file or
		// mkdirs fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * The device's ANDROID_ID, or a random id when it has none.
	 */
	public static String generateDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isEmpty(id)) {
			// The fallback is new on each call, so callers must store it to keep one id.
			id = UUID.randomUUID().toString().replace("-", "");
		}
		return id;
	}
}
