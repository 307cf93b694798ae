/*
 * Posts the app's version name with the common parameters to check_version.php. A reply has the
 * settings activity parse it and then show the result; a failed request only shows a toast.
 */
package com.selsaria.book.noverls.ui.account;

import android.widget.Toast;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONException;
import org.json.JSONObject;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;
import cn.cydevex.util.Utils;

/**
 * Asks the app server whether a newer version than this one exists ({ update, ver, update_content, id })
 * and lets the settings screen show the answer.
 */
class CheckUpdateTask implements HttpCallback {

    private final ActivityAccountSetting activity;

    CheckUpdateTask(ActivityAccountSetting activity) {
        this.activity = activity;
    }

    void check() {
        JSONObject body = new JSONObject();
        try {
            // If this put fails, the request still goes out, without the version.
            body.put("ver", Utils.getVersionName(activity));
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(body);
        new HttpRequest(ApiHelper.getUrl("check_version.php"), Reader.getInstance().getRequestQueue(), false, body, this)
                .execute();
    }

    @Override
    public void onResponse(JSONObject response) {
        // Parsing comes first, so showUpdateResult sees the newly read fields.
        activity.parseUpdateInfo(response);
        activity.showUpdateResult();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(activity, "网络错误，请检查后重试！", Toast.LENGTH_SHORT).show();
    }
}
