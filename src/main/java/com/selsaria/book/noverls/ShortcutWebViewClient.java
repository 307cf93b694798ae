package com.selsaria.book.noverls;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the shortcut's pages in its web view and names the screen after the page shown.
 */
public class ShortcutWebViewClient extends WebViewClient {

	private final Activity activity;

	public ShortcutWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.setTitle(view.getTitle());
	}
}
