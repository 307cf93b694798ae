/*
 * Same list as RankMoreMActivity, limited by the prefix override to MixedRankType constants whose
 * names start with F_.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The more ranks for women.
 */
public class RankMoreFActivity extends RankMoreMActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RankMoreFActivity.class));
	}

	@Override
	String prefix() {
		return "F_";
	}
}
