package com.selsaria.book.noverls.ui.book_club;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.ui.widget.LoadingDialog;

/**
 * The answer of a chase request of a screen: the loading dialog goes, code 0 goes on to onSuccess,
 * else the server's msg (or the network error) shows in a toast.
 */
public abstract class ChaseCallback implements HttpCallback {
    private final Activity activity;

    ChaseCallback(Activity activity) {
        this.activity = activity;
    }

    abstract void onSuccess(JSONObject response);

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialog.dismiss(activity);
        if (response.optInt("code", -1) == 0) {
            onSuccess(response);
        } else {
            Toast.makeText(activity, response.optString("msg", "请求失败"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        LoadingDialog.dismiss(activity);
        Toast.makeText(activity, "网络错误，请检查后重试！", Toast.LENGTH_SHORT).show();
    }
}
