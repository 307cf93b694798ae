/*
 * Background job that reads a URL's response body as text and gives it to a StringCallback, or
 * gives null on any exception. With an activity, the result goes to that activity's UI thread
 * through posted tasks; without one, the callback runs on the thread executing this job.
 */
package com.selsaria.book.noverls.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpFetchTask implements Runnable {
    private final String url;
    private final Activity activity;
    private final StringCallback callback;

    HttpFetchTask(String url, Activity activity, StringCallback callback) {
        this.url = url;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        StringBuffer result = new StringBuffer();
        BufferedReader reader = null;
        try {
            // Opens a plain GET and decodes with the platform default charset. Line breaks are
            // lost, because readLine strips them and only the text of each line is appended.
            reader = new BufferedReader(new InputStreamReader(((HttpURLConnection) new URL(url).openConnection()).getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                result.append(line);
            }
            // The whole body is read before any delivery, so the callback is called once, with the
            // complete text.
            if (this.activity != null) {
                this.activity.runOnUiThread(new StringCallbackTask(this, callback, result));
            } else {
                this.callback.onResult(result.toString());
            }
        } catch (Exception e) {
            // Any exception, such as an unreachable host or an HTTP error status raised by
            // getInputStream, delivers null in place of text.
            if (this.activity != null) {
                this.activity.runOnUiThread(new NullCallbackTask(this, callback));
            } else {
                this.callback.onResult(null);
            }
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
