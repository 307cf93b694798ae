/*
 * Opens an http or https URL from the launch intent in a full-screen WebView with JavaScript
 * enabled and a ShortcutWebViewClient attached; any other URL, or none, closes the screen at once.
 */
package com.selsaria.book.noverls;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

public class ActivityShortcut extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (!isWebUrl(url)) {
			finish();
			return;
		}
		webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ShortcutWebViewClient(this));
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
