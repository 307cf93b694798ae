package com.selsaria.book.noverls.model;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * Sees the answers of the app server's tasks that ask for it: a uid in one becomes the signed-in
 * user id; failures are each task's own.
 */
class NextPageCallback implements HttpCallback {

    final Reader app;

    NextPageCallback(Reader app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        app.saveUserId(response);
    }

    @Override
    public void onError(String message) {
    }
}
