/*
 * Returns false for every context, URL and WebView, so this handler never claims a URL.
 */
package com.fennelin.ecom.mads.handler;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class DefaultUrlHandler implements UrlHandler {

	@Override
	public boolean shouldOverrideUrlLoading(Context context, Uri url,WebView v) {
		return false;
	}

}
