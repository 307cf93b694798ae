/*
 * Starts an activity on the ad's URL with the action from action(), which PhoneUrlHandler
 * overrides to dial instead.
 */
package com.fennelin.ecom.mads.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Opens the ad's target page in the browser (action type 1).
 */
public class WebUrlHandler implements UrlHandler {

    @Override
    public boolean shouldOverrideUrlLoading(Context context, Uri url, WebView view) {
        Intent intent = new Intent(action(), url);
        // Needed to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    String action() {
        return Intent.ACTION_VIEW;
    }
}
