/*
 * Reports ad shows and clicks, one ad_report.php request per event, through a single lazily
 * created instance. Each report carries the action, the app id, the enum values of type and
 * position, and the common params. Answers and errors are only logged, and nothing is retried.
 */
package com.selsaria.book.noverls.model.ad;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the shows and clicks of ads to the ad server (ad_report.php).
 */
public class AdTracker implements HttpCallback {

    private static AdTracker instance;

    /**
     * Synchronized so two threads calling it for the first time still create only one instance.
     */
    public static synchronized AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    public void reportShow(long appId, AdType type, AdPosition position) {
        report("show", appId, type, position);
    }

    public void reportClick(long appId, AdType type, AdPosition position) {
        report("click", appId, type, position);
    }

    /**
     * For example, reportShow(42, kRecommend, kMain) sends action "show", id 42, type 1 and
     * position 1.
     */
    private void report(String action, long appId, AdType type, AdPosition position) {
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
            data.put("id", appId);
            data.put("type", type.value());
            data.put("position", position.value());
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        new HttpRequest(ApiHelper.getUrl("ad_report.php"), Reader.getInstance().getRequestQueue(), false, data,
                this).execute();
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt without a default logs 0 when the answer has no code.
        Logger.log("ad report: " + response.optInt("code"));
    }

    @Override
    public void onError(String message) {
        Logger.warn("ad report: " + message);
    }
}
