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

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("sound", enabled).commit();
	}

	public void setVibrateEnabled(boolean enabled) {
		prefs.edit().putBoolean("vibrate", enabled).commit();
	}

	public int getCountdownSeconds() {
		return prefs.getInt("countdown_seconds", 180);
	}

	public void setCountdownSeconds(int seconds) {
		prefs.edit().putInt("countdown_seconds", seconds).commit();
	}

	/** "ft" shows book names in traditional characters. */
	public String getLanguage() {
		return prefs.getString("language", "");
	}

	/** The subjects last loaded, as JSON of an entity.SubjectList. */
	public String getSubjectJson() {
		return prefs.getString("subject_json", null);
	}

	public void setSubjectJson(String json) {
		prefs.edit().putString("subject_json", json).commit();
	}

	/** The days a book stays in the keep shelf ("养肥区"): 3, 5, 10, 20 or 30. */
	public int getTabType() {
		return prefs.getInt("tab_type", 10);
	}

	public void setTabType(int days) {
		prefs.edit().putInt("tab_type", days).commit();
	}

	/** The platform of the last sign-in: 0 QZone, 1 Sina Weibo. */
	public int getLoginType() {
		return prefs.getInt("login_type", 0);
	}

	public void setLoginType(int type) {
		prefs.edit().putInt("login_type", type).commit();
	}

	/** The points earned by daily sign-ins. */
	public int getScore() {
		return prefs.getInt("score", 0);
	}

	public void setScore(int score) {
		prefs.edit().putInt("score", score).commit();
	}

	/** Whether the user hid the empty keep shelf ("养肥区") from the shelf's head. */
	public boolean isFatAreaHidden() {
		return prefs.getBoolean("fat_area_hidden", false);
	}

	public void setFatAreaHidden(boolean hidden) {
		prefs.edit().putBoolean("fat_area_hidden", hidden).commit();
	}
}
