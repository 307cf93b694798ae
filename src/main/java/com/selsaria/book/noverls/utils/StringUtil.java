package com.selsaria.book.noverls.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.Transliterator;

import com.selsaria.book.noverls.application.BookApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * String helpers, and the defaults of the online params: each param takes the online value when there
 * is one, else its default, and is stored where AdSwitchConfig reads it.
 */
public class StringUtil {

	public static final String EMPTY = "";

	/** What a view shows for a value it does not have. */
	public static final String DEFAULT_TEXT = "--";

	/** The time of day the reading status bar shows. */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** Simplified Chinese written in traditional characters (the "ft" language setting). */
	public static String toTraditional(String s) {
		return isEmpty(s) ? s : Transliterator.getInstance("Simplified-Traditional").transliterate(s);
	}

	/**
	 * An online value that is not a number from 0 to max gives def.
	 */
	public static void initIntParam(String key, int max, int def) {
		int value = def;
		String online = MobclickAgent.getConfigParams(BookApplication.getInstance(), key);
		try {
			int n = isEmpty(online) ? -1 : Integer.parseInt(online.trim());
			if (n >= 0 && n <= max) {
				value = n;
			}
		} catch (NumberFormatException e) {
		}
		onlineConfig().edit().putInt(key, value).commit();
	}

	public static void initStringParam(String key, String def) {
		String value = MobclickAgent.getConfigParams(BookApplication.getInstance(), key);
		onlineConfig().edit().putString(key, isEmpty(value) ? def : value).commit();
	}

	private static SharedPreferences onlineConfig() {
		return BookApplication.getInstance().getSharedPreferences(AdSwitchConfig.PREFS, Context.MODE_PRIVATE);
	}
}
