/*
 * Keeps one AppInfo per advertised app id in a static map, so every screen asking for the same id
 * shares the details fetched for it. load cancels any earlier request, remembers the listener and
 * asks ad_app_info.php. A successful answer fills the name, size, description, download URL, icon
 * and screenshots before the listener is called. The getters return null until the first
 * successful answer.
 */
package com.selsaria.book.noverls.model.ad;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The details of one advertised app (ad_app_info.php), one object per app id.
 */
public class AppInfo implements HttpCallback {

    /**
     * No entry is ever removed, so each object, with its last listener, lives as long as the
     * process.
     */
    private static final HashMap<Long, AppInfo> infos = new HashMap<Long, AppInfo>();

    /**
     * The same id always returns the same object, so a second screen's load replaces the first
     * screen's listener.
     */
    public static synchronized AppInfo get(long adId) {
        AppInfo info = infos.get(adId);
        if (info == null) {
            info = new AppInfo(adId);
            infos.put(adId, info);
        }
        return info;
    }

    private final long id;
    private String name;
    private String size;
    private String description;
    private String downloadUrl;
    private AdImage icon;
    private final ArrayList<AdImage> shots = new ArrayList<AdImage>();
    private AppInfoListener listener;
    private HttpRequest request;

    private AppInfo(long id) {
        this.id = id;
    }

    public void load(AppInfoListener listener) {
        // Cancels the previous request so that only the newest one answers this listener.
        cancel();
        this.listener = listener;
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        request = new HttpRequest(ApiHelper.getUrl("ad_app_info.php"), Reader.getInstance().getRequestQueue(),
                false, data, this);
        request.execute();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public AdImage getIcon() {
        return icon;
    }

    public int getShotCount() {
        return shots.size();
    }

    public AdImage getShot(int index) {
        return shots.get(index);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Marks the request as done, so a later cancel does not act on a finished request.
        request = null;
        JSONObject app = response.optJSONObject("app");
        // A failure keeps any details from an earlier answer; msg is the server's "msg", or an
        // empty string when that is absent.
        if (response.optInt("code", -1) != 0 || app == null) {
            listener.onInfoLoaded(false, response.optString("msg"));
            return;
        }
        name = app.optString("name");
        size = app.optString("size");
        description = app.optString("desc");
        downloadUrl = app.optString("download");
        icon = new AdImage(app.optString("icon"));
        // The screenshots are replaced rather than appended, so reloading does not duplicate them.
        shots.clear();
        JSONArray list = app.optJSONArray("shots");
        // When "shots" is missing, the app simply has no screenshots.
        for (int i = 0; list != null && i < list.length(); i++) {
            shots.add(new AdImage(list.optString(i)));
        }
        listener.onInfoLoaded(true, null);
    }

    @Override
    public void onError(String message) {
        request = null;
        // Network errors pass their message on, and the previously loaded fields stay unchanged.
        listener.onInfoLoaded(false, message);
    }
}
