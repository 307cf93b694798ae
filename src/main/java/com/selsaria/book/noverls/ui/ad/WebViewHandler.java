package com.selsaria.book.noverls.ui.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a news page in the news screen's web view.
 */
class WebViewHandler extends WebViewClient {

    private final ActivityRecreationWebView activity;

    WebViewHandler(ActivityRecreationWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
