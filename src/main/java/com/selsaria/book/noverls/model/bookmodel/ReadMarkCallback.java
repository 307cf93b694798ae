package com.selsaria.book.noverls.model.bookmodel;

import org.json.JSONObject;

import cn.cydevex.net.HttpCallback;

/**
 * The system messages were marked read: the counts are asked again, so that the badges drop them.
 */
class ReadMarkCallback implements HttpCallback {

    private final MessageListModel model;

    ReadMarkCallback(MessageListModel model) {
        this.model = model;
    }

    @Override
    public void onResponse(JSONObject response) {
        model.refreshMessageCount(true, null);
    }

    @Override
    public void onError(String message) {
    }
}
