package com.selsaria.book.noverls.model;

import android.content.SharedPreferences;

import cn.cydevex.net.HttpListener;
import cn.cydevex.net.HttpTask;
import cn.cydevex.util.Logger;

import org.json.JSONObject;

/**
 * The answer to Reader's daily active report: a delivered report is not sent again the same day.
 */
class AutoReadTask implements HttpListener {

    final Reader app;

    AutoReadTask(Reader app) {
        this.app = app;
    }

    @Override
    public void onHttpResult(HttpTask task, boolean ok, String err, JSONObject data) {
        if (!ok) {
            Logger.warn("report_active: " + err);
            return;
        }
        SharedPreferences.Editor editor = app.getPreferences().edit();
        editor.putLong("lastReportActiveTime", System.currentTimeMillis());
        editor.commit();
    }
}
