/*
 * Ends the source page request: either answer first dismisses the loading dialog and clears the
 * request through cancelAdRequest; a response opens its url in the browser, and an error only
 * shows a toast.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * The answer of the source page request: the chapter's page on its source site opens in the
 * browser.
 */
class AdCommandCallback implements HttpCallback {

    final ActivityRead activity;

    AdCommandCallback(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.loadingDialog.dismiss();
        activity.cancelAdRequest();
        String url = response.optString("url");
        // optString gives an empty string for a missing key, so a missing or empty url shows the
        // toast instead.
        if (url.length() == 0) {
            Toast.makeText(activity, "没有找到源网页", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onError(String message) {
        activity.loadingDialog.dismiss();
        activity.cancelAdRequest();
        Toast.makeText(activity, "网络错误，请检查后重试！", Toast.LENGTH_SHORT).show();
    }
}
