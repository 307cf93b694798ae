/*
 * Mirrors the web view's load progress, from 0 to 100, in the news screen's progress bar. The bar
 * is hidden once loading reaches 100 and shown again whenever progress is below that.
 */
package com.selsaria.book.noverls.ui.ad;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the news screen's progress bar.
 */
class WebChromeHandler extends WebChromeClient {

    private final ActivityRecreationWebView activity;

    WebChromeHandler(ActivityRecreationWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
