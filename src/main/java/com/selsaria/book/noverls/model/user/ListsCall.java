package com.selsaria.book.noverls.model.user;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONObject;

/**
 * One request of the book-list model to the app server: the common params added, the answer to
 * the callback; code 0 is success, else msg says why.
 */
class ListsCall {

    static HttpRequest post(String op, JSONObject data, HttpCallback callback) {
        ApiHelper.addCommonParams(data);
        HttpRequest request = new HttpRequest(ApiHelper.getUrl(op), Reader.getInstance().getRequestQueue(), false,
                data, callback);
        request.execute();
        return request;
    }

    static boolean ok(JSONObject response) {
        return response.optInt("code", -1) == 0;
    }

    static String message(JSONObject response) {
        String msg = response.optString("msg");
        return msg.length() == 0 ? "操作失败" : msg;
    }
}
