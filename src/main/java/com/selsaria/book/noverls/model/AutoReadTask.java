package com.selsaria.book.noverls.model;

import android.content.SharedPreferences;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer to Reader's daily active report: a delivered report is not sent again the same day.
 */
class AutoReadTask implements HttpCallback {

    final Reader app;

    AutoReadTask(Reader app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        SharedPreferences.Editor editor = app.getPreferences().edit();
        editor.putLong("lastReportActiveTime", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void onError(String message) {
        Logger.warn("report_active: " + message);
    }
}
