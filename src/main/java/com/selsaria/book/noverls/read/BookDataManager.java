package com.selsaria.book.noverls.read;

import android.content.Context;
import android.content.SharedPreferences;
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
}
