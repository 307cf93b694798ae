package com.selsaria.book.noverls.ui.config;

import android.content.Context;

import com.selsaria.book.noverls.utils.AdSwitchConfig;

/**
 * Whether the app shows its ads: the online banner switch (bannerAd27) is on.
 */
public class AdGate {

	public static boolean isAdEnabled(Context context) {
		return AdSwitchConfig.getInstance(context).getInt("bannerAd27", 0) > 0;
	}
}
