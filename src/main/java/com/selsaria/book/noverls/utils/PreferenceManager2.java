package com.selsaria.book.noverls.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings and the app's small saved state, in the default shared preferences.
 */
public class PreferenceManager2 {

	private final SharedPreferences prefs;

	public PreferenceManager2(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isNotificationShown(String message) {
		return prefs.getBoolean("notification_" + message, false);
	}

	public void markNotificationShown(String message) {
		prefs.edit().putBoolean("notification_" + message, true).commit();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public int getCountdownSeconds() {
		return prefs.getInt("countdown_seconds", 180);
	}

	public void setCountdownSeconds(int seconds) {
		prefs.edit().putInt("countdown_seconds", seconds).commit();
	}

	/** The subjects last loaded, as JSON of an entity.SubjectList. */
	public String getSubjectJson() {
		return prefs.getString("subject_json", null);
	}

	public void setSubjectJson(String json) {
		prefs.edit().putString("subject_json", json).commit();
	}
}
