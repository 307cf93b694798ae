package com.fennelin.ecom.mads.util;

import com.fennelin.ecom.mads.AsyncTaskEx;

import org.apache.http.client.HttpClient;

/**
 * Fetches an ad's charge URL off the main thread: the ad server counts the click.
 */
public class ClickReporter extends AsyncTaskEx<String, Void, Void> {

    @Override
    protected Void doInBackground(String... urls) {
        HttpClient client = HttpUtils.createDefaultHttpClient();
        try {
            client.execute(HttpUtils.createGet(urls[0]));
        } catch (Exception e) {
            CrashReporter.getInstance().reportThrowable(e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }
}
