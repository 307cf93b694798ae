/*
 * Passes a fetch of the URL to the shared TaskExecutor; the callback later gets the body text or
 * null.
 */
package com.selsaria.book.noverls.utils;

import android.app.Activity;

public class HttpTaskLauncher {
    public static void fetchAsync(Activity activity, String url, StringCallback callback) {
        TaskExecutor.getInstance().execute(new HttpFetchTask(url, activity, callback));
    }
}
