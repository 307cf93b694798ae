/*
 * Asks ad_list.php for the apps of one position and type as soon as the list is constructed, with
 * the common params added. A successful answer replaces the items and tells the listener.
 * reportShow and install pass the items on to AdTracker and AdDownloader, and release detaches the
 * list from its screen.
 */
package com.selsaria.book.noverls.model.ad;

import android.widget.Toast;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The recommended apps of one ad position (ad_list.php), asked for when the list is made; count 0
 * asks for all of them. The answer reaches the listener on the main thread.
 */
public class AdList implements HttpCallback {

    private final AdPosition position;
    private final AdType type;
    private final ArrayList<AdItem> items = new ArrayList<AdItem>();
    private AdListener listener;
    private HttpRequest request;

    public AdList(AdPosition position, int count, AdType type) {
        this.position = position;
        this.type = type;
        JSONObject data = new JSONObject();
        // org.json's put throws only for a null key or a non-finite number, neither possible with
        // these fixed keys and int values.
        try {
            data.put("position", position.value());
            data.put("type", type.value());
            data.put("count", count);
        } catch (JSONException e) {
        }
        ApiHelper.addCommonParams(data);
        request = new HttpRequest(ApiHelper.getUrl("ad_list.php"), Reader.getInstance().getRequestQueue(), false,
                data, this);
        request.execute();
    }

    /**
     * Set it right after construction; an answer that comes before any listener is set still fills
     * the items but tells no one.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdPosition getPosition() {
        return position;
    }

    public AdType getType() {
        return type;
    }

    public int getCount() {
        return items.size();
    }

    public AdItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Sends one show report per loaded item; before a successful answer the list is empty and
     * nothing is sent.
     */
    public void reportShow() {
        for (AdItem item : items) {
            AdTracker.getInstance().reportShow(item.id, type, position);
        }
    }

    /**
     * Queues the app's download, or says that it is queued already.
     */
    public void install(AdItem item) {
        // addTask returns false when the same app id is already queued in this process.
        if (AdDownloader.addTask(item.id, item.name, item.downloadUrl, position, type)) {
            Reader.getInstance().showToast("已经加入下载列表", Toast.LENGTH_SHORT);
        } else {
            Reader.getInstance().showToast("已经在下载列表存在了", Toast.LENGTH_SHORT);
        }
    }

    public void release() {
        // Dropping the listener means any answer that still arrives reaches no screen.
        request.cancel();
        listener = null;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray apps = response.optJSONArray("apps");
        // Success needs code 0 (a missing code counts as -1) and an "apps" array, so
        // {"code":0,"apps":[]} succeeds with zero items.
        boolean ok = response.optInt("code", -1) == 0 && apps != null;
        if (ok) {
            // Only a successful answer replaces the items; a failed one keeps the earlier list.
            items.clear();
            for (int i = 0; i < apps.length(); i++) {
                items.add(new AdItem(apps.optJSONObject(i)));
            }
        }
        if (listener != null) {
            listener.onAdListLoaded(ok);
        }
    }

    @Override
    public void onError(String message) {
        // A network error reports failure and leaves the items as they were.
        if (listener != null) {
            listener.onAdListLoaded(false);
        }
    }
}
