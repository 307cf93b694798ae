package com.fennelin.ecom.mads.handler;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * What a click in an ad page does with its target; true when it took the click over.
 */
public interface UrlHandler {

    boolean shouldOverrideUrlLoading(Context context, Uri url, WebView view);
}
