package com.selsaria.book.noverls.model;

import cn.cydevex.net.HttpListener;
import cn.cydevex.net.HttpTask;

import org.json.JSONObject;

/**
 * Sees every answer of the app server: a uid in it becomes the signed-in user id.
 */
class NextPageCallback implements HttpListener {

    final Reader app;

    NextPageCallback(Reader app) {
        this.app = app;
    }

    @Override
    public void onHttpResult(HttpTask task, boolean ok, String err, JSONObject data) {
        if (ok && data != null) {
            app.saveUserId(data);
        }
    }
}
