package com.selsaria.book.noverls.read;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

/**
 * The reading settings and state of the BookApplication screens, in the default shared preferences.
 */
public class BookDataManager {

	final Context context;

	public BookDataManager(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isNightMode() {
		return prefs().getBoolean("night_mode", false);
	}

	/** Whether a banner shows its close button. */
	public boolean isAdCloseVisible() {
		return prefs().getBoolean("ad_close_visible", true);
	}

	/** Whether chapters are read ahead, so opening one shows no loading dialog. */
	public boolean isPreloaded() {
		return prefs().getBoolean("preloaded", false);
	}

	/** Whether a slide on the page leaves the brightness alone (the system brightness is kept). */
	public boolean isSlideAdjustDisabled() {
		return isAutoBrightness();
	}

	public boolean isAutoBrightness() {
		return prefs().getBoolean("auto_brightness", false);
	}

	/** The number of books the last shelf sync brought. */
	public void setSyncResult(int count) {
		prefs().edit().putInt("sync_count", count).commit();
	}

	public void onSyncCompleted() {
		prefs().edit().putLong("sync_time", System.currentTimeMillis()).commit();
	}

	/** When the shelf was last synced, 0 for never. */
	public long getSyncTime() {
		return prefs().getLong("sync_time", 0);
	}

	/** The page's own background colour (CustomThemeActivity), 0 for the theme's. */
	public int getBgColor() {
		return prefs().getInt("custom_bg_color", 0);
	}

	/** The page's own text colour, 0 for the theme's. */
	public int getTextColor() {
		return prefs().getInt("custom_text_color", 0);
	}

	public void setCustomColors(int bgColor, int textColor) {
		prefs().edit().putInt("custom_bg_color", bgColor).putInt("custom_text_color", textColor).commit();
	}

	/** A large screen takes the large layouts. */
	public boolean isLargeLayout() {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
